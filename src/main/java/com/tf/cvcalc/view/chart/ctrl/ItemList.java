package com.tf.cvcalc.view.chart.ctrl;

import java.util.ArrayList;
import java.util.List;

/** The entries of a legend or of a data table's label group (children are ItemView). */
public class ItemList extends ChartNode {
    /**
     * Mirrors the node's children as ItemViews so getItem can return the narrower type. add casts,
     * so a child that is not an ItemView throws.
     */
    private final List<ItemView> items = new ArrayList<ItemView>();
    private boolean swapRowsCols;

    /** Adds an entry (an ItemView). */
    @Override
    public void add(Object item) {
        super.add(item);
        items.add((ItemView) item);
    }

    @Override
    public ItemView getItem(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    /** True when the data table lists the series from the last one up. */
    public boolean isSwapRowsCols() {
        return swapRowsCols;
    }

    public void setSwapRowsCols(boolean swapRowsCols) {
        this.swapRowsCols = swapRowsCols;
    }

    /**
     * A contour's legend, once its value axis is scaled: an entry per band between two values of
     * that axis, keyed as the band's elements are (series 0, the band's level as the point).
     */
    public void rearrange() {
        // Needs chart data on this node or an ancestor, and a first chart item with a value axis
        // (1).
        List<String> values = getData().getContext().getPlotView().getChartItem(0).getAxis((byte) 1).getTickLabels().getLabels();
        // Both lists are cleared together so they stay in step.
        items.clear();
        removeAll();
        // n tick labels give n-1 entries. Example: 0, 10, 20 give "0-10" (point 0) and "10-20"
        // (point 1). Fewer than two labels leave the legend empty.
        for (int i = 0; i + 1 < values.size(); i++) {
            add(new ItemView(values.get(i) + "-" + values.get(i + 1), (short) 0, new LabelContent((byte) 0, (byte) 0), 0, i));
        }
    }
}

package com.tf.cvcalc.view.chart.ctrl;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The entries of a legend or of a data table's label group (children are ItemView). */
public class ItemList extends ChartNode {
    private final List<ItemView> items = new ArrayList<ItemView>();
    private boolean swapRowsCols;

    /** Adds an entry (an ItemView). */
    @Override
    public void add(Object item) {
        super.add(item);
        items.add((ItemView) item);
    }

    @Override
    public ItemView b(int i) {
        return i >= 0 && i < items.size() ? items.get(i) : null;
    }

    @Override
    public ItemView getItem(int i) {
        return b(i);
    }

    /** True when the data table lists the series from the last one up. */
    public boolean isSwapRowsCols() {
        return swapRowsCols;
    }

    public void setSwapRowsCols(boolean swapRowsCols) {
        this.swapRowsCols = swapRowsCols;
    }

    /** Puts the entries back in series and point order. */
    public void rearrange() {
        items.sort(Comparator.comparingInt(ItemView::getIndex).thenComparingInt(ItemView::getSubIndex));
    }
}

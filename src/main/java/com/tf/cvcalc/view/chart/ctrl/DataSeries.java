package com.tf.cvcalc.view.chart.ctrl;

/**
 * The data labels of a chart model (its children are DataLabels).
 */
public class DataSeries extends ChartNode {
    private final byte layoutType;

    /** @param layoutType 0 labels placed by the chart type, else around a polar plot */
    public DataSeries(byte layoutType) {
        this.layoutType = layoutType;
    }

    public byte getLayoutType() {
        return layoutType;
    }

    /** Widest label. */
    public int getMaxLabelWidth() {
        int w = 0;
        // Every child must be a ChartNode. With no children, or only zero-width ones, the result
        // is 0.
        for (int i = 0; i < getChildCount(); i++) w = Math.max(w, ((ChartNode) getItem(i)).getBounds().width);
        return w;
    }

    /** Tallest label. */
    public int getMaxLabelHeight() {
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) h = Math.max(h, ((ChartNode) getItem(i)).getBounds().height);
        return h;
    }
}

package com.tf.cvcalc.view.chart.ctrl;

/**
 * A text label of the chart (the title, an axis title); its document object is the AxisText.
 */
public class ChartElement extends ChartNode implements ChartItem {
    /**
     * Set once in the constructor; a label never changes its kind.
     */
    private final byte type;

    public ChartElement(byte type) {
        this.type = type;
    }

    /** Kind of label (6 the chart title, placed in chart coordinates). */
    public byte getType() {
        return type;
    }
}

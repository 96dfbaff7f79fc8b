package com.tf.cvcalc.view.chart.ctrl;

/**
 * The axes of a chart item (children are ChartAxis); its location is the origin of the axes.
 */
public class AxisList extends ChartNode implements ChartItem {

    public ChartAxis b(int i) {
        return (ChartAxis) super.b(i);
    }

    /** The axis of a kind (0 category, 1 value, 2 series), or null. */
    public ChartAxis a(byte kind) {
        for (int i = 0; i < x(); i++) {
            if (b(i).T() == kind) return b(i);
        }
        return null;
    }

    /** The category axis. */
    public ChartAxis a() {
        return a((byte) 0);
    }

    /** The value axis. */
    public ChartAxis b() {
        return a((byte) 1);
    }

    /** The line of the axis at an index. */
    public AxisView getAxisLine(int i) {
        return b(i).L();
    }

    /** Resets the bounds before layout. */
    public void A() {
        a(0, 0, 0, 0);
    }
}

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

    /** The horizontal axis: the category axis, the value axis of horizontal bars. */
    public ChartAxis a() {
        return plane((byte) 0);
    }

    /** The vertical axis: the value axis, the category axis of horizontal bars. */
    public ChartAxis b() {
        return plane((byte) 1);
    }

    private ChartAxis plane(byte orientation) {
        for (int i = 0; i < x(); i++) {
            if (b(i).T() != 2 && b(i).b() == orientation) return b(i);
        }
        return null;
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

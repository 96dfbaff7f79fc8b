package com.tf.cvcalc.view.chart.ctrl;

/**
 * The axes of a chart item (children are ChartAxis); its location is the origin of the axes.
 */
public class AxisList extends ChartNode implements ChartItem {

    public ChartAxis getItem(int i) {
        return (ChartAxis) super.getItem(i);
    }

    /** The axis of a kind (0 category, 1 value, 2 series), or null. */
    public ChartAxis getAxis(byte kind) {
        for (int i = 0; i < getChildCount(); i++) {
            // The first axis of that kind wins.
            if (getItem(i).getKind() == kind) return getItem(i);
        }
        return null;
    }

    /** The horizontal axis: the category axis, the value axis of horizontal bars. */
    public ChartAxis getHorizontalAxis() {
        return plane((byte) 0);
    }

    /** The vertical axis: the value axis, the category axis of horizontal bars. */
    public ChartAxis getVerticalAxis() {
        return plane((byte) 1);
    }

    private ChartAxis plane(byte orientation) {
        for (int i = 0; i < getChildCount(); i++) {
            // Series axes are skipped, so a contour's upright series axis never counts as the
            // vertical axis.
            if (getItem(i).getKind() != 2 && getItem(i).getOrientation() == orientation) return getItem(i);
        }
        return null;
    }

    /** The line of the axis at an index. */
    public AxisView getAxisLine(int i) {
        return getItem(i).getAxisLine();
    }

    /** Resets the bounds before layout. */
    public void reset() {
        setBounds(0, 0, 0, 0);
    }
}

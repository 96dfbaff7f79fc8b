package com.tf.cvcalc.view.chart.ctrl.chart3d;

/**
 * The first and last index of a cell outline between two extreme points.
 */
public class ExtremeIndices {
    private final int first;
    private final int last;

    public ExtremeIndices(int first, int last) {
        this.first = first;
        this.last = last;
    }

    public int getFirst() {
        return first;
    }

    public int getLast() {
        return last;
    }
}

package com.tf.cvcalc.view.chart.ctrl;

/** A view that holds child views. */
public interface ChartViewContainer {
    int getChildCount();

    ChartView getChild(int index);
}

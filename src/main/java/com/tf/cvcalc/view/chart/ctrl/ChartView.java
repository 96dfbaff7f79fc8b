package com.tf.cvcalc.view.chart.ctrl;

/** A view of the chart view tree; it may hold child views. */
public interface ChartView extends ChartViewContainer {
}

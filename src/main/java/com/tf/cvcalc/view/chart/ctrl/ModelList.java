package com.tf.cvcalc.view.chart.ctrl;

/**
 * The chart models of a chart item (children are ChartModel); placed at the origin of the axes.
 */
public class ModelList extends ChartNode implements ChartItem {
}

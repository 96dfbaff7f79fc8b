package com.tf.cvcalc.view.chart.ctrl;

/** The chart models of a chart item, as the item finder lists them (getChildCount, getItem). */
public class ChartModelList extends ChartNode implements ChartItem {
}

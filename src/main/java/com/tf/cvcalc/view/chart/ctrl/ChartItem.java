package com.tf.cvcalc.view.chart.ctrl;

/**
 * A part of a chart that a chart item key can find: every view that
 * {@code ChartItemFinder} returns is one.
 */
public interface ChartItem {
}

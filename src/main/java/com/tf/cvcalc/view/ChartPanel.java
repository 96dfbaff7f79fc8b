package com.tf.cvcalc.view;

/**
 * The control that shows a chart inside the spreadsheet's window; the chart
 * component is one.
 */
public interface ChartPanel {
}

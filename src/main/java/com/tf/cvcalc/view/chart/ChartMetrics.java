package com.tf.cvcalc.view.chart;

public class ChartMetrics {
}

package com.tf.cvcalc.view.chart;

public class ChartComponent {
}

package com.tf.cvcalc.view.chart.ctrl.data;

public class ChartData {
}

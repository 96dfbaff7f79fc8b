package com.tf.cvcalc.view.chart.ctrl;

public class ChartViewContainer {
}

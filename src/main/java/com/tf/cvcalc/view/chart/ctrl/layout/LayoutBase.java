package com.tf.cvcalc.view.chart.ctrl.layout;

public class LayoutBase {
}

package com.tf.cvcalc.view.chart.ctrl.render;

public class ElementSize {
}

package com.tf.cvcalc.view.chart.ctrl.chart3d;

public class Chart3DCell {
}

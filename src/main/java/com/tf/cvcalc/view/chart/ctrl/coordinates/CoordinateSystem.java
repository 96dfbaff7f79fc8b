package com.tf.cvcalc.view.chart.ctrl.coordinates;

public class CoordinateSystem {
}

package com.tf.cvcalc.view.chart.ctrl;

public class ItemList2 {
}

package com.tf.cvcalc.doc.chart.rec.charttype;

public class PieChartRecord {
}

package com.tf.cvcalc.doc.chart.rec;

public class ValueRangeRecord {
}

package com.tf.cvcalc.doc.chart.rec.charttype;

/** A doughnut: a pie whose gap width is the hole size (percent of the diameter). */
public class ChartTypeRecord extends PieChartRecord {

    public ChartTypeRecord() {
        super((byte) 8);
        setGapWidth((short) 50);
    }
}

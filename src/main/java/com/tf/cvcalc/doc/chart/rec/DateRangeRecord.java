package com.tf.cvcalc.doc.chart.rec;

/** The date axis range: the date (in base units) where the value axis crosses (e()). */
public class DateRangeRecord {

    private final double crossDate;

    public DateRangeRecord(double crossDate) {
        this.crossDate = crossDate;
    }

    public double e() {
        return crossDate;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/** The date axis range: the date (in base units) where the value axis crosses. */
public class DateRangeRecord {

    private final double crossDate;

    /**
     * Stored as given, with no range check.
     */
    public DateRangeRecord(double crossDate) {
        this.crossDate = crossDate;
    }

    public double getCrossDate() {
        return crossDate;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/**
 * A trend line's kind: 0 polynomial (of order value; 1 is linear), 1 exponential,
 * 2 logarithmic, 3 power, 4 moving average (over value periods).
 */
public class PeriodRecord {

    private final byte periodType;
    private final byte periodValue;

    public PeriodRecord(byte periodType, byte periodValue) {
        this.periodType = periodType;
        this.periodValue = periodValue;
    }

    public byte getPeriodType() {
        return periodType;
    }

    public byte getPeriodValue() {
        return periodValue;
    }
}

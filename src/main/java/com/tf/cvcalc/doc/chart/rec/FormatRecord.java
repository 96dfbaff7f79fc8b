package com.tf.cvcalc.doc.chart.rec;

/** The number format of values: the count of decimals shown. */
public class FormatRecord {

    private short precision;

    public short getPrecision() {
        return precision;
    }

    public void setPrecision(short precision) {
        this.precision = precision;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/** The format of a point: its value getPrecision() is read by the pie renderers as the slice explosion (percent). */
public class FormatRecord {

    private short precision;

    public short getPrecision() {
        return precision;
    }

    public void setPrecision(short precision) {
        this.precision = precision;
    }
}

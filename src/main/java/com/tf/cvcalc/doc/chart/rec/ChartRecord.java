package com.tf.cvcalc.doc.chart.rec;

/** A record of the chart document that belongs to a chart type (codes as in RendererFactory). */
public class ChartRecord {

    private final byte type;

    public ChartRecord(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/** A text linked to the data: usage 4 shows a point's value, others the series' name. */
public class ValueRecord {

    private final short seriesIndex;
    private final short pointIndex;
    private final short usage;

    public ValueRecord(short seriesIndex, short pointIndex, short usage) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.usage = usage;
    }

    public short getSeriesIndex() {
        return seriesIndex;
    }

    public short getPointIndex() {
        return pointIndex;
    }

    public short getUsage() {
        return usage;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/**
 * The format of a series' points: the pie slice explosion (percent of the radius), which
 * PieRenderer and ChartRenderer read as the format's getPrecision().
 */
public class DataPointFormat extends FormatRecord {

    public short getExplosion() {
        return getPrecision();
    }

    public void setExplosion(short explosion) {
        setPrecision(explosion);
    }
}

package com.tf.cvcalc.doc.chart.rec;

/** The format of a series' points: precision and pie slice explosion (percent of the radius). */
public class DataPointFormat extends FormatRecord {

    private short explosion;

    public short getExplosion() {
        return explosion;
    }

    public void setExplosion(short explosion) {
        this.explosion = explosion;
    }
}

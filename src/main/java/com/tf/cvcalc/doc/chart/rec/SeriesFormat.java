package com.tf.cvcalc.doc.chart.rec;

/** The format of a series: smoothed line, pie explosion (percent of the radius). */
public class SeriesFormat {

    private boolean smooth;
    private short explosion;

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    public short getExplosion() {
        return explosion;
    }

    public void setExplosion(short explosion) {
        this.explosion = explosion;
    }
}

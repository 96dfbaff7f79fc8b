package com.tf.cvcalc.doc.chart.rec;

/** The plot area of an axis group in 1/4000 of the chart: x b(), y c(), width d(), height e(). */
public class PlotAreaRecord {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public PlotAreaRecord(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int b() {
        return x;
    }

    public int c() {
        return y;
    }

    public int d() {
        return width;
    }

    public int e() {
        return height;
    }
}

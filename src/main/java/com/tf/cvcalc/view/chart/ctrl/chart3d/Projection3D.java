package com.tf.cvcalc.view.chart.ctrl.chart3d;

/**
 * The size of the 3-D plot box in chart-space units: width along the categories, height
 * along the values, depth along the series.
 */
public class Projection3D {
    private final double widthScale;
    private final double heightScale;
    private final double depthScale;

    public Projection3D(double widthScale, double heightScale, double depthScale) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.depthScale = depthScale;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public double getDepthScale() {
        return depthScale;
    }
}

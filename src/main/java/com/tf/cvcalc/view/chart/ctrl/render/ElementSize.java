package com.tf.cvcalc.view.chart.ctrl.render;

/** Width (across the categories) and depth of a chart element, in axis fractions. */
public class ElementSize {
    private double width;
    private double height;

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}

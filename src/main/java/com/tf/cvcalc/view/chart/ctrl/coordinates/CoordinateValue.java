package com.tf.cvcalc.view.chart.ctrl.coordinates;

/**
 * A located data point: its place in the chart space and the value (and percent value) it shows.
 */
public class CoordinateValue extends GridCoordinate {
    private double value;
    private double percentValue;

    public CoordinateValue() {
    }

    public CoordinateValue(double x, double y, double z, double value, double percentValue) {
        super(x, y, z);
        this.value = value;
        this.percentValue = percentValue;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(double percentValue) {
        this.percentValue = percentValue;
    }

    public CoordinateValue copy() {
        return new CoordinateValue(x, y, z, value, percentValue);
    }
}

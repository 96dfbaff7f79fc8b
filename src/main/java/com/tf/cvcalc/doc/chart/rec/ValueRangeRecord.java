/*
 * Pairs each scale value with an auto flag that starts true. Its setter stores the value and
 * clears that flag, and no method sets a flag back. A getter ignores its flag, so while a value is
 * automatic it returns 0.0. Log scale and reversed are plain flags with no auto state.
 */
package com.tf.cvcalc.doc.chart.rec;

/**
 * The scale of an axis: minimum, maximum, major and minor unit, each automatic
 * until set; where the crossing axis crosses; log scale, reversed.
 */
public class ValueRangeRecord {

    private double min;
    private double max;
    private double majorUnit;
    private double minorUnit;
    private double cross;
    /**
     * All five flags start true, so a new record is fully automatic.
     */
    private boolean autoMin = true;
    private boolean autoMax = true;
    private boolean autoMajor = true;
    private boolean autoMinor = true;
    private boolean autoCross = true;
    private boolean logScale;
    private boolean reversed;

    public double getMin() {
        return min;
    }

    /**
     * Any value, even 0, clears autoMin; passing 0 does not bring back the automatic minimum.
     */
    public void setMin(double min) {
        this.min = min;
        autoMin = false;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
        autoMax = false;
    }

    public double getMajorUnit() {
        return majorUnit;
    }

    public void setMajorUnit(double majorUnit) {
        this.majorUnit = majorUnit;
        autoMajor = false;
    }

    public double getMinorUnit() {
        return minorUnit;
    }

    public void setMinorUnit(double minorUnit) {
        this.minorUnit = minorUnit;
        autoMinor = false;
    }

    /** The value where the crossing axis crosses. */
    public double getCross() {
        return cross;
    }

    /**
     * Fixing the crossing point clears autoCross the same way, even when the value passed is 0.
     */
    public void setCross(double cross) {
        this.cross = cross;
        autoCross = false;
    }

    public boolean isAutoMin() {
        return autoMin;
    }

    public boolean isAutoMax() {
        return autoMax;
    }

    public boolean isAutoMajor() {
        return autoMajor;
    }

    public boolean isAutoMinor() {
        return autoMinor;
    }

    public boolean isAutoCross() {
        return autoCross;
    }

    public boolean isLogScale() {
        return logScale;
    }

    /**
     * Unlike the scale values, this flag can be switched back off with false.
     */
    public void setLogScale(boolean logScale) {
        this.logScale = logScale;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}

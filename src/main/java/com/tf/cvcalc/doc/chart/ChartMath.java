package com.tf.cvcalc.doc.chart;

import java.awt.Rectangle;

/**
 * Math helpers of the charts; angles are in degrees, counter-clockwise from 3 o'clock.
 */
public class ChartMath {

    private ChartMath() {
    }

    public static double log10(double value) {
        return Math.log10(value);
    }

    /** Sign-keeping logarithm of a value, for log-scaled axes (0 stays 0). */
    public static double scale(double value) {
        // -1000 gives -3, 1000 gives 3, and 0.5 gives about -0.30, so magnitudes below 1 change
        // sign.
        return value == 0 ? 0 : Math.signum(value) * Math.log10(Math.abs(value));
    }

    /** The angle in [0, 360). */
    public static double normalizeAngle(double angle) {
        // Java's % keeps the dividend's sign, so -30 gives -30, which is then shifted to 330.
        double a = angle % 360.0;
        return a < 0 ? a + 360.0 : a;
    }

    /** The screen angle of a pie angle: pies run clockwise from 12 o'clock, turned by the first slice angle. */
    public static double rotateAngle(short firstSlice, double angle) {
        // With firstSlice 0, angle 0 gives 90 (12 o'clock) and angle 90 gives 0 (3 o'clock).
        return normalizeAngle(90.0 - firstSlice - angle);
    }

    public static double polarToX(double radius, double angle) {
        return radius * Math.cos(Math.toRadians(angle));
    }

    public static double polarToY(double radius, double angle) {
        return radius * Math.sin(Math.toRadians(angle));
    }

    public static boolean isInFirstQuadrant(double angle) {
        // Boundary angles go to the quadrant that starts at them: 0 is first, 90 second, 270
        // fourth.
        return normalizeAngle(angle) < 90.0;
    }

    public static boolean isInSecondQuadrant(double angle) {
        double a = normalizeAngle(angle);
        return a >= 90.0 && a < 180.0;
    }

    public static boolean isInThirdQuadrant(double angle) {
        double a = normalizeAngle(angle);
        return a >= 180.0 && a < 270.0;
    }

    public static boolean isInFourthQuadrant(double angle) {
        return normalizeAngle(angle) >= 270.0;
    }

    /** Strictly inside the first quadrant (the axis angles excluded). */
    public static boolean isFirstQuadrant(double angle) {
        // 0, 90 and 180 are excluded; there is no strict fourth-quadrant test.
        double a = normalizeAngle(angle);
        return a > 0.0 && a < 90.0;
    }

    public static boolean isSecondQuadrant(double angle) {
        double a = normalizeAngle(angle);
        return a > 90.0 && a < 180.0;
    }

    public static boolean isThirdQuadrant(double angle) {
        double a = normalizeAngle(angle);
        return a > 180.0 && a < 270.0;
    }

    /** Makes a rectangle valid: a negative width or height becomes 0. */
    public static void makeValid(Rectangle r) {
        // x and y are left untouched; only the size is clamped.
        r.width = Math.max(r.width, 0);
        r.height = Math.max(r.height, 0);
    }

    /** The numbers of a list as Doubles (null stays null). */
    public static Double[] toDoubleArray(java.util.List<? extends Number> values) {
        Double[] r = new Double[values.size()];
        for (int i = 0; i < r.length; i++) {
            Number n = values.get(i);
            r[i] = n == null ? null : n.doubleValue();
        }
        return r;
    }
}

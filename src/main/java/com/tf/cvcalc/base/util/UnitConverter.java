package com.tf.cvcalc.base.util;

/** Converts document units: a twip is 1/20 point; pixels are at 96 per inch. */
public class UnitConverter {

    private UnitConverter() {
    }

    /** Twips to points. */
    public static float convertFromTwip(short twips) {
        return twips / 20f;
    }

    /** Twips to points. */
    public static double toPoints(double twips) {
        return twips / 20.0;
    }

    /** Points to pixels. */
    public static int toPixels(double points) {
        return (int) Math.round(points * 96.0 / 72.0);
    }
}

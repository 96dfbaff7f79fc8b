package com.tf.cvcalc.doc.chart.util;

/** The chart's own words: the names of the trend line kinds. */
public class ResourceStrings {

    private static final String[] STRINGS = {
        "Poly.", "Linear", "Expon.", "Log.", "Power", "%period% per. Mov. Avg."
    };

    private ResourceStrings() {
    }

    public static String getString(byte id) {
        return STRINGS[id];
    }
}

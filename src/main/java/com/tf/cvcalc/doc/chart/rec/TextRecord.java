package com.tf.cvcalc.doc.chart.rec;

/** A text and its place in 1/4000 of the chart. */
public class TextRecord {

    private final String text;
    private final int x;
    private final int y;

    /**
     * The text may be null; AxisText.getSeriesText then returns null.
     */
    public TextRecord(String text, int x, int y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }

    public String getText() {
        return text;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

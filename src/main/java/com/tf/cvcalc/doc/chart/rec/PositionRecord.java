/*
 * Holds a rectangle set once in the constructor and read back through four getters.
 */
package com.tf.cvcalc.doc.chart.rec;

/** A position in 1/4000 of the chart. */
public class PositionRecord {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * Copies the values unchecked: negative or oversized sizes pass through unchanged.
     */
    public PositionRecord(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

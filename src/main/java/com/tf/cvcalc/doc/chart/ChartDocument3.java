package com.tf.cvcalc.doc.chart;

import java.awt.Rectangle;

/**
 * The legend of the chart: its position (0 bottom, 1 corner, 2 top, 3 right,
 * 4 left, 7 floating) and its frame in twips.
 */
public class ChartDocument3 {

    private final byte position;
    private final Rectangle frame;

    public ChartDocument3(byte position, Rectangle frame) {
        this.position = position;
        this.frame = frame;
    }

    public byte getPosition() {
        return position;
    }

    public Rectangle getFrame() {
        return frame;
    }
}

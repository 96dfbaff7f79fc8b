package com.tf.cvcalc.view.chart.ctrl;

/**
 * The symbol drawn beside a label's text (a legend key); its position is the side of the text it is on.
 */
public class LabelContent extends ChartNode {
    private final byte type;
    private final byte position;

    public LabelContent(byte type, byte position) {
        this.type = type;
        this.position = position;
    }

    public byte getType() {
        return type;
    }

    public byte getPosition() {
        return position;
    }
}

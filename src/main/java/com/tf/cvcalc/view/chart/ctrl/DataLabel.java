/*
 * Holds the label of one data point: the series, point, text, font index and position are fixed
 * when it is made, while the content symbol and text bounds are set afterwards.
 */
package com.tf.cvcalc.view.chart.ctrl;

import java.awt.Rectangle;

/**
 * The label of one data point: its text, font, position code and optional content symbol.
 */
public class DataLabel extends ChartNode {
    private final int seriesIndex;
    /**
     * ChartModel.removeLabel finds labels by this index and the series index together.
     */
    private final int pointIndex;
    private final String text;
    private final short font;
    private final byte position;
    /**
     * Null means the label has no content symbol, which is what hasLabelContent tests.
     */
    private LabelContent content;
    private final Rectangle textBounds = new Rectangle();

    public DataLabel(int seriesIndex, int pointIndex, String text, short font, byte position) {
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
        this.text = text;
        this.font = font;
        this.position = position;
    }

    public void setLabelContent(LabelContent content) {
        this.content = content;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns the font index given to the constructor.
     */
    public short getTextFormat() {
        return font;
    }

    public byte getPosition() {
        return position;
    }

    public boolean hasLabelContent() {
        return content != null;
    }

    public LabelContent getLabelContent() {
        return content;
    }

    /**
     * Copies the values of r into the label's own rectangle, so later changes to r do not move it.
     */
    public void setTextBounds(Rectangle r) {
        textBounds.setBounds(r);
    }
}

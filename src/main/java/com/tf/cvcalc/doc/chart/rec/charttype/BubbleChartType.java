package com.tf.cvcalc.doc.chart.rec.charttype;

/** Bubbles: scale (percent), size mode (1 area, 2 width), negative bubbles shown, size ratio. */
public class BubbleChartType extends ChartTypeInfo {

    private short bubbleScale = 100;
    private byte sizeMode = 1;
    private boolean showNegative;
    private float sizeRatio = 1f;

    public BubbleChartType() {
        super((byte) 11);
    }

    public short getBubbleScale() {
        return bubbleScale;
    }

    public void setBubbleScale(short bubbleScale) {
        this.bubbleScale = bubbleScale;
    }

    public byte getSizeMode() {
        return sizeMode;
    }

    public void setSizeMode(byte sizeMode) {
        this.sizeMode = sizeMode;
    }

    public boolean isShowNegative() {
        return showNegative;
    }

    public void setShowNegative(boolean showNegative) {
        this.showNegative = showNegative;
    }

    /** The bubbles' size as a share of their default size. */
    public float getSizeRatio() {
        return sizeRatio;
    }

    public void setSizeRatio(float sizeRatio) {
        this.sizeRatio = sizeRatio;
    }
}

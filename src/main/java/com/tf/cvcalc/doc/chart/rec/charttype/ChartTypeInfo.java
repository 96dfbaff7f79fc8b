package com.tf.cvcalc.doc.chart.rec.charttype;

import com.tf.cvcalc.doc.chart.rec.ChartRecord;

/**
 * The chart type of a chart format and its layout settings: the gap width and
 * the size (percent; the second plot's size of a pie of pie, the space between
 * clusters of bars), the second plot's type (1 pie, 2 bar) and how points are
 * split to it (0 by count, 1 by value, 2 by percent, 3 by the document's bitmap).
 * Each type's own record extends it.
 */
public class ChartTypeInfo extends ChartRecord {

    /**
     * Defaults until a record sets them: gap width 100, second plot size 75, a pie as the second
     * plot, split by count (type 0) with a count of 2, or 10 percent.
     */
    private short gapWidth = 100;
    private short secondarySize = 75;
    private byte secondaryType = 1;
    /**
     * True until setSplit runs; only setSplit clears it, and nothing here sets it back.
     */
    private boolean autoSplit = true;
    private byte splitType;
    private short splitCount = 2;
    private double splitValue;
    private short splitPercent = 10;

    public ChartTypeInfo(byte type) {
        super(type);
    }

    public short getGapWidth() {
        return gapWidth;
    }

    public void setGapWidth(short gapWidth) {
        this.gapWidth = gapWidth;
    }

    public short getSecondarySize() {
        return secondarySize;
    }

    public void setSecondarySize(short secondarySize) {
        this.secondarySize = secondarySize;
    }

    public byte getSecondaryType() {
        return secondaryType;
    }

    public void setSecondaryType(byte secondaryType) {
        this.secondaryType = secondaryType;
    }

    public boolean isAutoSplit() {
        return autoSplit;
    }

    public byte getSplitType() {
        return splitType;
    }

    public short getSplitCount() {
        return splitCount;
    }

    public double getSplitValue() {
        return splitValue;
    }

    public short getSplitPercent() {
        return splitPercent;
    }

    /** Sets how points are split to the second plot; ends the automatic split. */
    public void setSplit(byte splitType, short splitCount, double splitValue, short splitPercent) {
        // All four split settings are set together, so a caller changing one must pass the others'
        // current values.
        this.splitType = splitType;
        this.splitCount = splitCount;
        this.splitValue = splitValue;
        this.splitPercent = splitPercent;
        autoSplit = false;
    }
}

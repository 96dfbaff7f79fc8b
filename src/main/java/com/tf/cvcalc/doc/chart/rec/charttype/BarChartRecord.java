package com.tf.cvcalc.doc.chart.rec.charttype;

/**
 * Bars and columns: the gap between the bars of a cluster (negative overlaps them)
 * and the space between clusters, both in percent of a bar's width. Stacked columns
 * (type 1) overlap fully.
 */
public class BarChartRecord extends ChartTypeInfo implements BarChartFormat {

    private boolean horizontal;
    private boolean stacked;
    private boolean percentStacked;

    public BarChartRecord(byte type) {
        super(type);
        // Type 1 starts with a gap of -100, so each bar fully overlaps the previous one and a
        // stack takes one slot; other types start at 0.
        setGapWidth((short) (type == 1 ? -100 : 0));
        // The default space between clusters is 150, or 1.5 bar widths.
        setSecondarySize((short) 150);
    }

    public short getGap() {
        return getGapWidth();
    }

    /** The space between clusters, kept as the type's secondary size. */
    public short getOverlap() {
        return getSecondarySize();
    }

    public void setOverlap(short overlap) {
        setSecondarySize(overlap);
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public boolean isPercentStacked() {
        return percentStacked;
    }

    public void setPercentStacked(boolean percentStacked) {
        this.percentStacked = percentStacked;
    }
}

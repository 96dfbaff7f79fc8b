package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.view.chart.ctrl.layout.LayoutBase;

/**
 * An axis of a chart item: its scale (min, max, units; log10 values on a log axis), crossing,
 * direction, tick labels, line and gridlines. Bounds are relative to the axis list.
 */
public class ChartAxis extends ChartNode implements ChartItem {
    private final byte kind;
    private final byte orientation;
    /**
     * The views are made once with the axis and live as long as it does.
     */
    private final AxisRenderer renderer = new AxisRenderer(this);
    private final AxisView line = new AxisView(this, false);
    private final AxisView majorGrid = new AxisView(this, false);
    private final AxisView minorGrid = new AxisView(this, true);
    private final AxisView ticks = new AxisView(this, false);
    private LayoutBase scale;
    private double min, max, majorUnit, minorUnit;
    private boolean crossAtMax;
    private short baseUnit;

    /**
     * An axis over its document record (setModel(ChartDataSource)): category axis when the
     * record has a category range, else a value axis with the record's value range.
     *
     * @param kind 0 category (x), 1 value (y), 2 series (depth) axis
     * @param orientation 0 horizontal, 1 vertical
     */
    public ChartAxis(byte kind, byte orientation) {
        this.kind = kind;
        this.orientation = orientation;
    }

    /** The crossing axis crosses this one at its maximum. */
    public void setCrossAtMax(boolean crossAtMax) {
        this.crossAtMax = crossAtMax;
    }

    /** Base unit of a date axis (ChartDates). */
    public void setBaseUnit(short baseUnit) {
        this.baseUnit = baseUnit;
    }

    public void setScale(LayoutBase scale) {
        this.scale = scale;
    }

    private ChartDataSource source() {
        // The model is the document record. When it is null, every query falls back to a default:
        // category axis for kind 0, auto bounds, not reversed.
        return (ChartDataSource) getModel();
    }

    public ValueRangeRecord getValueRange() {
        return source() == null ? null : source().getValueRange();
    }

    /** The axis whose scale this one shares: the same axis of the first item for a second item. */
    public static ChartAxis getSharedAxis(ChartAxis axis) {
        ChartItemView item = (ChartItemView) axis.getParent().getParent();
        // Group 0 always keeps its own scale. A later group takes the first item's axis of the
        // same kind, or its own if the first item has none.
        ChartAxis first = item.getGroupIndex() == 0 ? null : ((ItemList2) item.getParent()).getChartItem(0).getAxis(axis.kind);
        return first == null ? axis : first;
    }

    /** Resets the layout of the axis. */
    public void reset() {
        setBounds(0, 0, 0, 0);
        // With a zero-length line, build makes no gridlines or tick marks until the next layout.
        line.setLine(0, 0, 0, 0);
    }

    public byte getKind() {
        return kind;
    }

    /** 0 horizontal, 1 vertical. */
    public byte getOrientation() {
        return orientation;
    }

    public boolean isVertical() {
        return orientation == 1;
    }

    /** Length of the axis in pixels. */
    public int getLength() {
        return orientation == 0 ? getBounds().width : getBounds().height;
    }

    /** Pixels per axis unit. */
    public double getUnitLength() {
        // Double division: a zero range gives Infinity or NaN, not an exception.
        return getLength() / getRange();
    }

    public double getRange() {
        return max - min;
    }

    public boolean isReversed() {
        return getValueRange() != null && getValueRange().isReversed();
    }

    public boolean isCrossAtMax() {
        return crossAtMax;
    }

    /**
     * The axis runs against the device coordinates (upwards, or right to left), so the
     * labels of its crossing axis lie on the other side of the plot (ChartGeometry).
     */
    public boolean isOpposite() {
        // Each of the three conditions flips the side. Vertical alone gives true; vertical and
        // reversed gives false; adding crossAtMax gives true again.
        return isVertical() != isReversed() != crossAtMax;
    }

    /** The crossing is automatic. */
    public boolean isAutoCross() {
        ValueRangeRecord r = getValueRange();
        return r == null || r.isAutoCross();
    }

    /**
     * Where the crossing axis crosses, in axis units, kept in range: the document's category,
     * date or value, else the first category or 0.
     */
    public double getCrossValue() {
        // Crossing at the maximum overrides any crossing the document sets.
        if (crossAtMax) return max;
        ChartDataSource src = source();
        // The checks run in order: no record, then date, then category, then value. A category
        // cross of 0 or less means the first category.
        double v = src == null ? (isCategoryAxis() ? min : 0)
                : isDateAxis() && src.getDateRange() != null ? src.getDateRange().getCrossDate()
                : isCategoryAxis() ? (src.getCategoryRange().getCrossCategory() > 0 ? src.getCategoryRange().getCrossCategory() : min)
                : isAutoCross() ? 0 : src.getValueRange().getCross();
        // The result is clamped to the scale: with min 10 and max 50, a cross at 0 becomes 10.
        return Math.max(min, Math.min(max, v));
    }

    /** The data value bars start from. */
    public double getBaseValue() {
        // The crossing is in log10 units on a log axis, so 2 becomes a base value of 100.
        return isLogScale() ? Math.pow(10, getCrossValue()) : getCrossValue();
    }

    /** A category axis (the document gives it a category range). */
    public boolean isCategoryAxis() {
        // Without a record, only kind 0 counts as a category axis.
        return source() == null ? kind == 0 : source().getCategoryRange() != null;
    }

    /** A date axis (the document gives it a date range). */
    public boolean isDateAxis() {
        return source() != null && source().getDateRange() != null;
    }

    public short getBaseUnit() {
        return baseUnit;
    }

    public boolean isLogScale() {
        return getValueRange() != null && getValueRange().isLogScale();
    }

    /** Shown (not deleted). */
    public boolean isDisplayed() {
        return source() == null || !source().isDeleted();
    }

    public boolean isDeleted() {
        return !isDisplayed();
    }

    /** The tick labels are fitted by skipping categories. */
    public boolean isCategoryOrDateAxis() {
        return isCategoryAxis() || isDateAxis();
    }

    /** The tick labels are not next to the axis. */
    public boolean isLabelAwayFromAxis() {
        // Only placement 3 is beside the axis; 0 (none) also counts as away.
        return renderer.getPlacement() != 3;
    }

    /** The longest tick label. */
    public String getLongestLabel() {
        String s = "";
        // Compared by character count, not measured width. Among equal lengths, the first label
        // wins.
        for (String t : renderer.getLabels()) if (t.length() > s.length()) s = t;
        return s;
    }

    public AxisRenderer getTickLabels() {
        return renderer;
    }

    public AxisView getAxisLine() {
        return line;
    }

    /** Major gridlines. */
    public AxisView getMajorGridlines() {
        return majorGrid;
    }

    /**
     * The same view as getMajorGridlines.
     */
    public AxisView getVerticalTextAxis() {
        return majorGrid;
    }

    /** Minor gridlines. */
    public AxisView getMinorGridlines() {
        return minorGrid;
    }

    /**
     * The same view as getMinorGridlines.
     */
    public AxisView getHorizontalTextAxis() {
        return minorGrid;
    }

    /** Tick marks. */
    public AxisView getTickMarks() {
        return ticks;
    }

    /**
     * The same view as getTickMarks.
     */
    public AxisView getHorizontalAxisLine() {
        return ticks;
    }

    public LayoutBase getScale() {
        return scale;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getMajorUnit() {
        return majorUnit;
    }

    public double getMinorUnit() {
        return minorUnit;
    }

    /** Major unit when only the minor one is fixed. */
    public double getDefaultMajorUnit() {
        // A minor unit of 0.2 gives a major unit of 1.
        return minorUnit * 5;
    }

    public void setMin(double v) {
        min = v;
    }

    public void setMax(double v) {
        max = v;
    }

    public void setMajorUnit(double v) {
        majorUnit = v;
    }

    public void setMinorUnit(double v) {
        minorUnit = v;
    }

    public boolean isAutoMin() {
        // Without a record every bound and unit is automatic.
        return getValueRange() == null || getValueRange().isAutoMin();
    }

    public boolean isAutoMax() {
        return getValueRange() == null || getValueRange().isAutoMax();
    }

    public boolean isAutoBounds() {
        return isAutoMin() && isAutoMax();
    }

    public boolean isAutoMajorUnit() {
        return getValueRange() == null || getValueRange().isAutoMajor();
    }

    public boolean isAutoMinorUnit() {
        return getValueRange() == null || getValueRange().isAutoMinor();
    }
}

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
        return (ChartDataSource) c();
    }

    public ValueRangeRecord getValueRange() {
        return source() == null ? null : source().o();
    }

    /** The axis whose scale this one shares: the same axis of the first item for a second item. */
    public static ChartAxis a(ChartAxis axis) {
        ChartItemView item = (ChartItemView) axis.d().d();
        ChartAxis first = item.db() == 0 ? null : ((ItemList2) item.d()).c(0).c(axis.kind);
        return first == null ? axis : first;
    }

    /** Resets the layout of the axis. */
    public void a() {
        a(0, 0, 0, 0);
        line.b(0, 0, 0, 0);
    }

    public void reset() {
        a();
    }

    public byte T() {
        return kind;
    }

    /** 0 horizontal, 1 vertical. */
    public byte b() {
        return orientation;
    }

    public byte getOrientation() {
        return orientation;
    }

    public boolean isVertical() {
        return orientation == 1;
    }

    /** As BarRenderer3D asks it, beside ChartMath.scale (as ContourRenderer's isScaled): the axis is logarithmic. */
    public boolean isHorizontal() {
        return J();
    }

    /** Length of the axis in pixels. */
    public int A() {
        return orientation == 0 ? l().width : l().height;
    }

    public int getLength() {
        return A();
    }

    /** Pixels per axis unit. */
    public double getUnitLength() {
        return A() / C();
    }

    public double C() {
        return max - min;
    }

    public double getRange() {
        return max - min;
    }

    public boolean D() {
        return getValueRange() != null && getValueRange().isReversed();
    }

    public boolean isReversed() {
        return D();
    }

    public boolean E() {
        return crossAtMax;
    }

    /**
     * The axis runs against the device coordinates (upwards, or right to left), so the
     * labels of its crossing axis lie on the other side of the plot (ChartGeometry).
     */
    public boolean isOpposite() {
        return isVertical() != D() != crossAtMax;
    }

    /** The crossing is automatic. */
    public boolean Q() {
        ValueRangeRecord r = getValueRange();
        return r == null || r.isAutoCross();
    }

    /**
     * Where the crossing axis crosses, in axis units, kept in range: the document's category,
     * date or value, else the first category or 0.
     */
    public double F() {
        if (crossAtMax) return max;
        ChartDataSource src = source();
        double v = src == null ? (G() ? min : 0)
                : I() && src.n() != null ? src.n().e()
                : G() ? (src.m().h() > 0 ? src.m().h() : min)
                : Q() ? 0 : src.o().a();
        return Math.max(min, Math.min(max, v));
    }

    public double getCrossValue() {
        return F();
    }

    /** The data value bars start from. */
    public double getBaseValue() {
        return J() ? Math.pow(10, F()) : F();
    }

    /** A category axis (the document gives it a category range). */
    public boolean G() {
        return source() == null ? kind == 0 : source().m() != null;
    }

    /** A date axis (the document gives it a date range). */
    public boolean I() {
        return source() != null && source().n() != null;
    }

    public boolean isDateAxis() {
        return I();
    }

    public short getBaseUnit() {
        return baseUnit;
    }

    public boolean J() {
        return getValueRange() != null && getValueRange().isLogScale();
    }

    public boolean isLogScale() {
        return J();
    }

    public boolean isScaled() {
        return J();
    }

    /** Shown (not deleted). */
    public boolean db() {
        return source() == null || !source().L();
    }

    public boolean isDisplayed() {
        return db();
    }

    public boolean isDeleted() {
        return !db();
    }

    /** The tick labels are fitted by skipping categories. */
    public boolean bb() {
        return G() || I();
    }

    /** The tick labels are fitted by the automatic major unit. */
    public boolean O() {
        return isAutoMajorUnit();
    }

    /** The tick labels are not next to the axis. */
    public boolean S() {
        return renderer.gb() != 3;
    }

    /** The longest tick label. */
    public String fb() {
        String s = "";
        for (String t : renderer.tb()) if (t.length() > s.length()) s = t;
        return s;
    }

    public AxisRenderer U() {
        return renderer;
    }

    public AxisRenderer getTickLabels() {
        return renderer;
    }

    public AxisRenderer getAxisModel() {
        return renderer;
    }

    public AxisView L() {
        return line;
    }

    public AxisView getAxisLine() {
        return line;
    }

    public AxisView getAxisView() {
        return line;
    }

    /** Major gridlines. */
    public AxisView V() {
        return majorGrid;
    }

    public AxisView getVerticalTextAxis() {
        return majorGrid;
    }

    /** Minor gridlines. */
    public AxisView W() {
        return minorGrid;
    }

    public AxisView getHorizontalTextAxis() {
        return minorGrid;
    }

    /** Tick marks. */
    public AxisView X() {
        return ticks;
    }

    public AxisView getHorizontalAxisLine() {
        return ticks;
    }

    public LayoutBase pb() {
        return scale;
    }

    public LayoutBase getScale() {
        return scale;
    }

    public double jb() {
        return min;
    }

    public double getMin() {
        return min;
    }

    public double getMinimum() {
        return min;
    }

    public double getMinValue() {
        return min;
    }

    public double ib() {
        return max;
    }

    public double getMax() {
        return max;
    }

    public double getMaximum() {
        return max;
    }

    public double getMaxValue() {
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

package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.NumberFormats;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.util.ChartDates;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The tick labels of an axis: their texts (category names, or the values or dates at each major unit),
 * sizes measured through ChartMetrics, and places beside the axis line.
 */
public class AxisRenderer implements ChartItem {
    /**
     * The axis is fixed at construction; every label, value and place comes from its scale.
     */
    private final ChartAxis axis;
    private short font;
    /**
     * Starts at 3 (next to the axis), so labels show before setFont is called.
     */
    private byte placement = 3;
    private int gap;
    private final List<String> labels = new ArrayList<String>();
    private final List<Double> values = new ArrayList<Double>();
    private final List<Rectangle> bounds = new ArrayList<Rectangle>();

    public AxisRenderer(ChartAxis axis) {
        this.axis = axis;
    }

    /** @param placement 0 none, 1 low, 2 high, 3 next to the axis */
    public void setFont(short font, byte placement) {
        this.font = font;
        this.placement = placement;
    }

    public short getFontIndex() {
        return font;
    }

    public byte getPlacement() {
        return placement;
    }

    /** The labels are shown. */
    public boolean isVisible() {
        // Placement 0 hides the labels even on a displayed axis.
        return placement != 0 && axis.isDisplayed();
    }

    public List<String> getLabels() {
        return labels;
    }

    /** Builds and measures the labels from the axis scale. */
    public void buildLabels() {
        // labels, values and bounds stay parallel: entry i of each is the same tick. So all three
        // are cleared and refilled together.
        labels.clear();
        values.clear();
        bounds.clear();
        double unit = axis.getMajorUnit();
        if (axis.isCategoryAxis()) {
            ChartModel model = ((ChartItemView) axis.getParent().getParent()).getModel(0);
            // A series axis (kind 2) is labelled with series names, others with category names.
            boolean series = axis.getKind() == 2;
            int n = series ? model.getSeriesCount() : model.getCategoryCount();
            // The major unit is rounded to a whole count of categories, at least 1. Unit 2.4
            // labels every 2nd category; units 0 and 0.3 label every one.
            int step = Math.max(1, (int) Math.round(unit));
            for (int i = 0; i < n; i += step) {
                String name = series ? model.getSeries(i, -1).getName() : axis.getData().getCategory(i, true);
                labels.add(name == null ? "" : name);
                // Categories are 1-based on the axis: category i stands at value i + 1.
                values.add(Double.valueOf(i + 1));
            }
        } else if (unit > 0) {
            // a date axis ticks at whole base units, from the first date on
            boolean is1904 = ((ChartItemView) axis.getParent().getParent()).getSettings().isDate1904();
            // Without a positive unit the loop could not advance, so a value axis then has no
            // labels. The unit / 1e6 slack keeps the last tick despite rounding: 0.1 added three
            // times is 0.30000000000000004, which is still within max 0.3. A date axis starts at
            // the next whole value: min 3.5 ticks first at 4.
            for (double v = axis.isDateAxis() ? Math.ceil(axis.getMin()) : axis.getMin(); v <= axis.getMax() + unit / 1e6; v += unit) {
                // A log axis holds log10 values, so v 2 is shown as 100. A sum that should be 0
                // but drifted, such as -0.3 + 3 × 0.1, prints as 0.
                double shown = axis.isLogScale() ? Math.pow(10, v) : Math.abs(v) < unit / 1e6 ? 0 : v;
                labels.add(axis.isDateAxis() ? ChartDates.formatValue(v, axis.getBaseUnit(), is1904)
                        : NumberFormats.formatNumber(Double.valueOf(shown), false));
                // The raw axis value (log exponent or date serial) is kept, because placeLabels
                // maps it onto the line.
                values.add(Double.valueOf(v));
            }
        }
        ChartMetrics m = axis.getData().getMetrics();
        for (String t : labels) {
            // Each box holds only its size here; its location stays (0, 0) until placeLabels.
            bounds.add(new Rectangle(m.stringWidth(font, t), (int) Math.round(m.textHeight(t, font, false, true))));
        }
    }

    /** Where a label stands, relative to the axis. */
    public Rectangle getLabelBounds(int i) {
        return bounds.get(i);
    }

    /** Widest label. */
    public int getMaxLabelWidth() {
        int w = 0;
        for (Rectangle r : bounds) w = Math.max(w, r.width);
        return w;
    }

    /** Tallest label. */
    public int getMaxLabelHeight() {
        int h = 0;
        for (Rectangle r : bounds) h = Math.max(h, r.height);
        return h;
    }

    /** Extent of a label along the axis. */
    public int getLabelExtent(int i) {
        Rectangle r = bounds.get(i);
        // The extent is the width on a horizontal axis and the height on a vertical one.
        return axis.getOrientation() == 0 ? r.width : r.height;
    }

    /** Sets the gap between the axis line and the labels. */
    public void setGap(int gap) {
        this.gap = gap;
    }

    /** Places each label beside its point on the axis line (below/left, or above/right when high). */
    public void placeLabels() {
        double range = axis.getMax() - axis.getMin();
        // pointAt divides by the range, so a zero range leaves every label at (0, 0).
        for (int i = 0; i < bounds.size() && range > 0; i++) {
            Point2D.Double p = axis.getAxisLine().pointAt(values.get(i).doubleValue());
            int x = (int) p.x;
            int y = (int) p.y;
            Rectangle r = bounds.get(i);
            if (axis.getOrientation() == 0) {
                // The label is centred on its tick. It goes above the line when high (2), else
                // below; low (1) and next to the axis (3) both go below.
                r.setLocation(x - r.width / 2, placement == 2 ? y - gap - r.height : y + gap);
            } else {
                // The label is centred vertically on its tick, to the right when high (2), else to
                // the left.
                r.setLocation(placement == 2 ? x + gap : x - gap - r.width, y - r.height / 2);
            }
        }
    }
}

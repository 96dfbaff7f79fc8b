package com.tf.cvcalc.view.chart.ctrl;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn along an axis: the axis line itself, its gridlines or its tick marks; an item's
 * plot area is one too (without an axis).
 */
public class AxisView extends ChartNode implements ChartItem {
    private final ChartAxis axis;
    private final boolean minor;
    private final Point2D.Double start = new Point2D.Double();
    private final Point2D.Double end = new Point2D.Double();
    private final List<Line2D> lines = new ArrayList<Line2D>();

    /** @param axis the axis the lines follow (null for a plot area); minor: at the minor unit */
    public AxisView(ChartAxis axis, boolean minor) {
        this.axis = axis;
        this.minor = minor;
    }

    public ChartAxis getAxis() {
        return axis;
    }

    /** Sets the line from (x1, y1) to (x2, y2). */
    public void setLine(double x1, double y1, double x2, double y2) {
        start.setLocation(x1, y1);
        end.setLocation(x2, y2);
    }

    public Point2D getStart() {
        return start;
    }

    public Point2D getEnd() {
        return end;
    }

    /** The point of an axis value on this line (from the axis minimum at the start, reversed as the axis is). */
    Point2D.Double pointAt(double v) {
        // f is the fraction of the range from min. With min 0, max 10, v 2.5 gives 0.25, a quarter
        // of the way from start. Reversed puts min at the end. Callers check range > 0 first.
        double f = (v - axis.getMin()) / (axis.getMax() - axis.getMin());
        if (axis.isReversed()) f = 1 - f;
        return new Point2D.Double(start.x + f * (end.x - start.x), start.y + f * (end.y - start.y));
    }

    /** Length of the line in pixels. */
    public int getLength() {
        return (int) Math.round(start.distance(end));
    }

    /** Builds the gridlines: one across the item's plot area at each tick of the axis. */
    public void buildGridlines() {
        // A negative tick selects gridlines.
        build(-1);
    }

    /** Builds the tick marks: a short line across the axis line at each tick. */
    public void buildTickMarks() {
        // Tick marks reach 4 pixels to each side of the axis line, 8 pixels in all.
        build(4);
    }

    private void build(int tick) {
        lines.clear();
        // Gridlines and tick marks use the axis's own line, so they meet the tick labels' points.
        AxisView line = axis.getAxisLine();
        double step = minor ? axis.getMinorUnit() : axis.getMajorUnit();
        double range = axis.getMax() - axis.getMin();
        // A step that is not positive would never end the loop, and a zero range would divide by
        // zero in pointAt.
        if (step <= 0 || range <= 0) return;
        Point2D s = line.getStart();
        Point2D e = line.getEnd();
        double len = s.distance(e);
        // A zero-length line has no direction to take a normal from.
        if (len == 0) return;
        // unit normal of the axis line, towards the plot
        double nx = -(e.getY() - s.getY()) / len;
        double ny = -(e.getX() - s.getX()) / len;
        AxisView area = ((ChartItemView) axis.getParent().getParent()).getPlotArea();
        // Gridlines span the plot area: its height for a horizontal axis, its width for a vertical
        // one.
        double across = tick > 0 ? tick : axis.getOrientation() == 0 ? area.getBounds().height : area.getBounds().width;
        // Same unit / 1e6 slack as the tick labels, so gridlines and labels get the same count.
        for (double v = axis.getMin(); v <= axis.getMax() + step / 1e6; v += step) {
            Point2D.Double p = line.pointAt(v);
            double x = p.x, y = p.y;
            // A tick mark is centred on the axis line; a gridline starts on it and runs across the
            // plot.
            lines.add(tick > 0 ? new Line2D.Double(x - nx * tick, y - ny * tick, x + nx * tick, y + ny * tick)
                    : new Line2D.Double(x, y, x + nx * across, y + ny * across));
        }
    }
}

package com.tf.cvcalc.view.chart.ctrl.coordinates;

import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DModel;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Projection3D;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Maps values to the pixels of a chart item's plot area through its axes (0 category,
 * 1 value, 2 depth). A coordinate holds axis fractions (x across, y up, z into the depth)
 * and the value-axis value it stands for (a percent on a 100% stacked axis).
 */
public class CoordinateSystem {
    private final ChartItemView owner;
    private Chart3DModel model;

    public CoordinateSystem(ChartItemView owner) {
        this.owner = owner;
    }

    /** Sets the projection of a 3-D chart. */
    public void setModel(Chart3DModel model) {
        this.model = model;
    }

    public Chart3DModel getModel() {
        return model;
    }

    public ChartItemView getOwnerView() {
        return owner;
    }

    /** The category axis is vertical (horizontal bars). */
    private boolean flipped() {
        ChartAxis c = owner.getAxis((byte) 0);
        // Without a category axis, nothing is flipped.
        return c != null && c.getOrientation() == 1;
    }

    /** Fraction of a value along an axis, log scaled and reversed as the axis is. */
    private static double fraction(ChartAxis axis, double v) {
        // A missing axis puts every value at the start.
        if (axis == null) return 0;
        // The log is taken of the value only, so min and max are read as powers of ten. Example:
        // min 0, max 3, value 100 gives 2/3. A value of zero or less gives -Infinity or NaN.
        if (axis.isLogScale()) v = Math.log10(v);
        // Example: min 0, max 50, value 20 gives 0.4, or 0.6 on a reversed axis. An axis with max
        // equal to min divides by zero.
        double f = (v - axis.getMin()) / (axis.getMax() - axis.getMin());
        return axis.isReversed() ? 1 - f : f;
    }

    /**
     * A coordinate from a category, a depth and a value. Oriented (always in 3-D): the value
     * runs across when the category axis is vertical; else the value always runs up (radial on a radar).
     * Clip keeps the coordinate inside the plot.
     */
    public CoordinateValue createValue(double category, double depth, double value, boolean oriented, boolean clip) {
        double c = fraction(owner.getAxis((byte) 0), category);
        double v = fraction(owner.getAxis((byte) 1), value);
        // In 3-D the oriented flag is ignored and orientation always applies.
        boolean f = (oriented || model != null) && flipped();
        double x = f ? v : c, y = f ? c : v;
        // Clipping applies to x and y only, never to the depth.
        if (clip) {
            x = Math.max(0, Math.min(1, x));
            y = Math.max(0, Math.min(1, y));
        }
        ChartAxis d = owner.getAxis((byte) 2);
        return value(x, y, d == null ? 0 : fraction(d, depth), value);
    }

    /** A coordinate from axis fractions; a 3-D box is sized by its projection's scales. */
    private CoordinateValue value(double x, double y, double z, double value) {
        if (model == null) return new CoordinateValue(x, y, z, value, value);
        Projection3D p = model.getProjection();
        // In 3-D, fractions are scaled to the box so getVertex sees box units. Example: a height
        // of 50% maps y fraction 1 to 0.5.
        return new CoordinateValue(x * p.getWidthScale(), y * p.getHeightScale(), z * p.getDepthScale(), value, value);
    }

    /** The coordinate of a point of a series (series counted from 1 along the depth; mid-depth without a series axis). */
    public CoordinateValue toCoordinate(double category, int series, double value, boolean oriented, boolean clip) {
        CoordinateValue v = createValue(category, series, value, oriented, clip);
        // Without a series axis, the depth is replaced by mid-depth: 0.5 in 2-D, half the box
        // depth in 3-D.
        if (owner.getAxis((byte) 2) == null) v.setZ(value(0, 0, 0.5, 0).z);
        return v;
    }

    /** The coordinate of a value on an axis. */
    public CoordinateValue toCoordinate(ChartAxis axis, double value) {
        double f = fraction(axis, value);
        // A depth axis value goes to z alone.
        if (axis == owner.getAxis((byte) 2)) return value(0, 0, f, value);
        // The value runs across for the category axis when unflipped, or for the value axis when
        // flipped.
        boolean across = (axis == owner.getAxis((byte) 0)) != flipped();
        return value(across ? f : 0, across ? 0 : f, 0, value);
    }

    public CoordinateValue toAxisCoordinate(byte axis, double value) {
        return toCoordinate(owner.getAxis(axis), value);
    }

    /**
     * The pixel of a coordinate in the plot area: projected in a 3-D chart, polar in a radar
     * chart (x the angle clockwise, the first category at the top; y the radius), else x
     * across and y up.
     */
    public Point2D toPoint(GridCoordinate g) {
        // Points are relative to the plot area's origin. Only its size is used.
        Rectangle r = owner.getPlotArea().getBounds();
        // a contour lies flat, seen from above: categories across its grid, series up it
        if (owner.getModel(0).getChartType() == 10) return new Point2D.Double(g.getX() * owner.getAxis((byte) 0).getBounds().width,
                (1 - g.getZ()) * owner.getAxis((byte) 2).getBounds().height);
        // 3-D points come from the projection, fitted by Chart3DModel.fitToBounds, and ignore the
        // rectangle.
        if (model != null) return model.project(g);
        if (owner.getModel(0).isRadar()) {
            ChartAxis c = owner.getAxis((byte) 0);
            // Shifted back by half of 2π/(max − min). Example: max − min 4 gives a 90° step and a
            // 45° shift. Max equal to min divides by zero.
            double a = 2 * Math.PI * g.getX() - Math.PI / (c.getMax() - c.getMin());
            // The radius is scaled to half the shorter side so the circle fits the area.
            double d = g.getY() * Math.min(r.width, r.height) / 2;
            // With sin across and minus cos up, angle 0 is at the top and angles grow clockwise on
            // screen.
            return new Point2D.Double(r.width / 2.0 + d * Math.sin(a), r.height / 2.0 - d * Math.cos(a));
        }
        // y is inverted because screen y grows downward.
        return new Point2D.Double(g.getX() * r.width, (1 - g.getY()) * r.height);
    }
}

package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A pie or doughnut slice element (type 4 pie-of-pie slice, 5 doughnut ring slice), or one
 * face of a 3-D slice (subtype 4 top, 2/3 start/end sides, 0/1 curved edges).
 */
public class SectorElement extends DataPointValue {
    private byte type;
    private byte subtype;
    private double angleStart;
    private double angleExtent;
    private double offset;
    private boolean reversed;
    private Point2D[] anchorPoints = new Point2D[6];
    private Point2D center;
    private Rectangle2D bounds;

    public SectorElement(ChartSeries series, ChartContext2 owner) {
        super(series, owner);
    }

    public void setSeriesPosition(int series, int point, Shape shape) {
        setShape(series, point, shape);
    }

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    public void setSubtype(byte subtype) {
        this.subtype = subtype;
    }

    public byte getSubtype() {
        return subtype;
    }

    public void setAngleStart(double angleStart) {
        this.angleStart = angleStart;
    }

    public double getStartAngle() {
        return angleStart;
    }

    public void setAngleExtent(double angleExtent) {
        this.angleExtent = angleExtent;
    }

    public double getSweepAngle() {
        return angleExtent;
    }

    /** Takes start and extent from the slice's arc. */
    public void setArc(Arc2D arc) {
        angleStart = arc.getAngleStart();
        angleExtent = arc.getAngleExtent();
    }

    /** The explosion offset of the slice from the pie's border. */
    public void setOffset(double offset) {
        this.offset = offset;
    }

    public double getBorderOffset() {
        return offset;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setAnchorPoints(Point2D[] anchorPoints) {
        this.anchorPoints = anchorPoints;
    }

    public Point2D getAnchorPoint(byte index) {
        return anchorPoints[index];
    }

    /** The point a label points at (anchor 1, the middle of the arc). */
    public void setLabelAnchor(Point2D p) {
        anchorPoints[1] = p;
    }

    public void setCenter(Point2D center) {
        this.center = center;
    }

    public void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }
}

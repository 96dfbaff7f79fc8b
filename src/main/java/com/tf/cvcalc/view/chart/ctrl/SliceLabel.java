package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * A line or radar point element: its location (the marker) and its connector
 * from the previous point, which is its shape.
 */
public class SliceLabel extends DataPointValue {
    private Point2D location;

    public SliceLabel(ChartSeries series, ChartContext2 owner) {
        super(series, owner);
    }

    public void setLocation(Point2D location) {
        this.location = location;
    }

    public Point2D getLocation() {
        return location;
    }

    public Point2D getCenter() {
        return location;
    }

    /** The line or curve from the previous point. */
    public void setConnector(Shape connector) {
        setShape(connector);
    }
}

package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An element a renderer adds for a data point: series and point index (-1 for a whole
 * series), its shape and the series (format) it is drawn with.
 */
public class DataPointValue implements ChartItem {
    private final ChartSeries series;
    private final ChartContext2 owner;
    private int seriesIndex;
    private int pointIndex = -1;
    private Shape shape;

    public DataPointValue(ChartSeries series, ChartContext2 owner) {
        this.series = series;
        this.owner = owner;
    }

    public void setShape(int seriesIndex, int pointIndex, Shape shape) {
        setSeries(seriesIndex);
        setCategory(pointIndex);
        this.shape = shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public Shape getShape() {
        return shape;
    }

    public void setSeries(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public void setCategory(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getPointIndex() {
        return pointIndex;
    }

    /** The series whose format the element is drawn with. */
    public ChartSeries getSeries() {
        return series;
    }

    /** The center of the shape's bounds. */
    public Point2D.Double getAnchorPoint() {
        Rectangle2D b = shape.getBounds2D();
        return new Point2D.Double(b.getCenterX(), b.getCenterY());
    }
}

package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DModel;
import java.awt.Shape;

/**
 * One projected face of a 3-D chart cell: its screen polygon, its depth (larger is nearer
 * the viewer) and the series and format it is painted with.
 */
public class ChartPoint {
    private final ChartSeries series;
    private final ChartDocument2 format;
    private int seriesIndex;
    private int categoryIndex;
    private Shape shape;
    private float depth;
    private byte type;
    private Chart3DModel model;

    public ChartPoint(ChartSeries series, ChartDocument2 format) {
        this.series = series;
        this.format = format;
    }

    /** Stores the face: indices (-1 for a whole row), screen shape, depth sum and face type. */
    public void configure(int seriesIndex, int categoryIndex, Shape shape, float depth, byte type, Chart3DModel model) {
        this.seriesIndex = seriesIndex;
        this.categoryIndex = categoryIndex;
        this.shape = shape;
        this.depth = depth;
        this.type = type;
        this.model = model;
    }

    public float getDepth() {
        return depth;
    }

    public Shape getShape() {
        return shape;
    }

    public byte getType() {
        return type;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public ChartSeries getSeries() {
        return series;
    }

    public ChartDocument2 getFormat() {
        return format;
    }

    public Chart3DModel getModel() {
        return model;
    }
}

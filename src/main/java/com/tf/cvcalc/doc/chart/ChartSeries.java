package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartCategoryInfo;
import com.tf.cvcalc.doc.chart.rec.ChartRecord;
import com.tf.cvcalc.doc.chart.rec.DataPointFormat;
import com.tf.cvcalc.doc.chart.rec.SeriesFormat;

/**
 * A series of the chart document: its name, values (null is a missing value), X
 * values (XY, bubble), bubble sizes, and its formats.
 */
public class ChartSeries {

    private final String name;
    private final Double[] values;
    private Double[] xValues;
    private Double[] sizes;
    private DataPointFormat format;
    private SeriesFormat seriesFormat;
    private ChartCategoryInfo categoryInfo;
    private ChartRecord record;

    public ChartSeries(String name, Double[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public Double[] getValues() {
        return values;
    }

    public Double[] getXValues() {
        return xValues;
    }

    public void setXValues(Double[] xValues) {
        this.xValues = xValues;
    }

    public Double[] getSizes() {
        return sizes;
    }

    public void setSizes(Double[] sizes) {
        this.sizes = sizes;
    }

    public DataPointFormat getFormat() {
        return format;
    }

    public void setFormat(DataPointFormat format) {
        this.format = format;
    }

    public SeriesFormat getSeriesFormat() {
        return seriesFormat;
    }

    /** The series format, read for the smoothed line. */
    public SeriesFormat getLineFormat() {
        return seriesFormat;
    }

    public void setSeriesFormat(SeriesFormat seriesFormat) {
        this.seriesFormat = seriesFormat;
    }

    public ChartCategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(ChartCategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    /** The chart type this series is drawn as, when it differs from its format's. */
    public ChartRecord getRecord() {
        return record;
    }

    public void setRecord(ChartRecord record) {
        this.record = record;
    }
}

package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;

import java.util.List;

/**
 * What the views of a chart share: the root context (and through it the chart document) and
 * the font metrics.
 */
public class ChartData {
    private final ChartContext context;
    private final ChartMetrics metrics;

    public ChartData(ChartContext context, ChartMetrics metrics) {
        this.context = context;
        this.metrics = metrics;
    }

    public ChartMetrics getMetrics() {
        return metrics;
    }

    public ChartContext getContext() {
        return context;
    }

    public ChartDocument getChart() {
        // The root context's model must be a ChartDocument.
        return (ChartDocument) context.getModel();
    }

    public List<ChartSeries> getSeriesList() {
        return getChart().getSeriesList();
    }

    /** The values of a series (null entries are missing). */
    public Double[] getValues(int series) {
        return getSeriesList().get(series).getValues();
    }

    /** The name of a category; numbered from 1 when the chart has none and numbered is set. */
    public String getCategory(int index, boolean numbered) {
        String[] names = getChart().getCategoryNames();
        // With names {A, B}, index 2 gives "3" when numbered and null otherwise; with no names
        // every index is numbered.
        return names != null && index < names.length ? names[index] : numbered ? String.valueOf(index + 1) : null;
    }

    /**
     * The name of a series (ChartUtils calls it with a series index: a linked title, a trend
     * line's label); numbered from 1 when the series has none and numbered is set.
     */
    public String getCategoryName(int series, boolean numbered) {
        String name = series < getSeriesList().size() ? getSeriesList().get(series).getName() : null;
        // An index past the series list counts as unnamed.
        return name != null ? name : numbered ? String.valueOf(series + 1) : null;
    }

    /** The category names from an index on. */
    public String[] getLabels(int from, boolean numbered) {
        // The count comes from the first model of the first chart item, whatever the series.
        int n = context.getPlotView().getChartItem(0).getModel(0).getCategoryCount();
        // A start past the last category gives an empty array, not a negative size.
        String[] names = new String[Math.max(0, n - from)];
        for (int i = 0; i < names.length; i++) names[i] = getCategory(from + i, numbered);
        return names;
    }
}

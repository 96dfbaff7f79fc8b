/*
 * Holds one chart's model in mutable fields: axis groups and series in insertion order, category
 * names, title, legend and options. Each getter returns the stored object itself, so callers
 * change the document through the returned list or options.
 */
package com.tf.cvcalc.doc.chart;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart: its axis groups, its series and category names, its title, legend and options.
 */
public class ChartDocument {

    private final List<ChartGroup> groups = new ArrayList<>();
    private final List<ChartSeries> series = new ArrayList<>();
    /**
     * Created once with the document and never replaced.
     */
    private final ChartOptions options = new ChartOptions();
    /**
     * Null until setCategoryNames is called.
     */
    private String[] categoryNames;
    private AxisText title;
    private ChartDocument3 legend;

    public ChartGroup getGroup(int i) {
        // Throws IndexOutOfBoundsException when i is not below getGroupCount().
        return groups.get(i);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public void addGroup(ChartGroup group) {
        groups.add(group);
    }

    public List<ChartSeries> getSeriesList() {
        return series;
    }

    public void addSeries(ChartSeries s) {
        series.add(s);
    }

    public String[] getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(String[] categoryNames) {
        this.categoryNames = categoryNames;
    }

    public AxisText getTitle() {
        return title;
    }

    public void setTitle(AxisText title) {
        this.title = title;
    }

    public ChartOptions getOptions() {
        return options;
    }

    /** The chart's legend, null when it has none. */
    public ChartDocument3 getLegend() {
        return legend;
    }

    public void setLegend(ChartDocument3 legend) {
        this.legend = legend;
    }
}

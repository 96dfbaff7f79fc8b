package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartFormat;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.render.ChartRenderer;

/**
 * One chart of a chart item: a chart group format (its document object) over
 * series, with the data access, the element container and renderer, and the data
 * labels (DataSeries children).
 */
public class ChartModel extends ChartNode implements ChartItem {
    private final ChartDataAccess data;
    private final ChartContext2 context = new ChartContext2(this);

    public ChartModel(ChartDocument2 doc) {
        setModel(doc);
        this.data = new ChartDataAccess(doc);
        data.setModel(this);
        // The primary labels are always the first child. A radar (rotated) model makes them with
        // 1, others with 0.
        add(new DataSeries(isRotated() ? (byte) 1 : (byte) 0));
    }

    /** Adds the secondary data labels. */
    public void addLabels(DataSeries labels) {
        add(labels);
    }

    public DataSeries getPrimaryLabels() {
        return getLabels(0);
    }

    public DataSeries getSecondaryLabels() {
        return getLabels(1);
    }

    /** A point its renderer leaves out has no data label. */
    public void removeLabel(int series, int point) {
        // Either set may be absent; getLabels returns null for it.
        for (DataSeries labels : new DataSeries[] { getPrimaryLabels(), getSecondaryLabels() }) {
            for (int i = 0; labels != null && i < labels.getChildCount(); i++) {
                DataLabel l = (DataLabel) labels.getItem(i);
                if (l.getSeriesIndex() == series && l.getPointIndex() == point) labels.remove(l);
            }
        }
    }

    private DataSeries getLabels(int n) {
        // n counts down over DataSeries children only: n 0 is the first, n 1 the second.
        for (int i = 0; i < getChildCount(); i++) if (getItem(i) instanceof DataSeries && n-- == 0) return (DataSeries) getItem(i);
        return null;
    }

    /** Lays out this model: makes its elements with the renderer of its chart type. */
    public void layout() {
        // The renderer is made before the clear, and the elements are cleared before render so
        // they are not added twice. init, update, render and onDataChanged then run in that order.
        ChartRenderer r = context.getRenderer();
        context.removeAllElements();
        r.init();
        r.update();
        r.render();
        r.onDataChanged();
    }

    /** Lays the elements out again once the axes have their final places. */
    public void relayout() {
        // The same steps as layout, run again against the final axis places.
        layout();
    }

    public ChartDocument2 getDocument() {
        return (ChartDocument2) getModel();
    }

    /** The chart type code (see RendererFactory). */
    public byte getChartType() {
        return getDocument().getChartType().getType();
    }

    public ChartDataAccess getDataAccess() {
        return data;
    }

    public ChartContext2 getContext() {
        return context;
    }

    /** The series (format) of a point; point -1 for the whole series. */
    public ChartSeries getSeries(int s, int point) {
        return s >= 0 && s < getSeriesCount() ? getDocument().getSeriesList().get(s) : null;
    }

    public int getSeriesCount() {
        return data.getSeriesCount();
    }

    public int getCategoryCount() {
        return data.getCategoryCount();
    }

    /** Smallest (0) or largest (1) plotted value. */
    public double getBound(byte which) {
        return which == 0 ? data.getMinimum((byte) 0) : data.getMaximum((byte) 0);
    }

    /** Some series has values to show. */
    public boolean isVisible() {
        return !data.isEmpty();
    }

    /** Line and XY charts. */
    public boolean isLinear() {
        // Types 2, 3 and 5.
        return getChartType() == 2 || getChartType() == 3 || getChartType() == 5;
    }

    /** Position of this model in its list. */
    public int getElementIndex() {
        ChartNode list = getParent();
        // Gives -1 when the parent does not hold this model.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getItem(i) == this) return i;
        return -1;
    }

    /** The legend of the chart. */
    public AxisGroup getLegend() {
        return plot().getData().getContext().getLegend();
    }

    /** The chart title. */
    public ChartElement getTitle() {
        return plot().getData().getContext().getTitle();
    }

    public TableView getDataTable() {
        // The item's grandparent is taken to be the PlotView.
        return ((PlotView) plot().getParent().getParent()).getDataTable();
    }

    /** The plot area view, which paints the walls, floor and corners of a 3-D plot. */
    public AxisView getWalls() {
        return plot().getPlotArea();
    }

    public AxisView getFloor() {
        return getWalls();
    }

    public AxisView getBackWall() {
        return getWalls();
    }

    public AxisView getCorners() {
        return getWalls();
    }

    public ChartModel getSideWalls() {
        return this;
    }

    /** A side wall (part 0 left, 1 right): painted by the plot area view. */
    public AxisView getSideWall(int part) {
        return getWalls();
    }

    public ChartModel getTrendlines() {
        return this;
    }

    /** The trend line of a series follows the series' element. */
    public DataPointValue getTrendline(int series) {
        return context.getElement(series);
    }

    private ChartItemView plot() {
        // The model list is the parent, and the item holds the list.
        return (ChartItemView) getParent().getParent();
    }

    private BarChartFormat bar() {
        ChartTypeInfo f = getDocument().getChartType();
        // Other chart types give null, so the bar flags below read false for them.
        return f instanceof BarChartFormat ? (BarChartFormat) f : null;
    }

    /** The 3-D switch: the group has a secondary (depth) axis. */
    public boolean is3D() {
        // The 3-D state comes only from whether a secondary axis exists.
        return getDocument().getSecondaryAxis() != null;
    }

    /** Pie, doughnut and pie of pie have no axes. */
    public boolean usesAxes() {
        return getChartType() != 4 && getChartType() != 8 && getChartType() != 15;
    }

    public boolean isBar() {
        return getChartType() == 0 || getChartType() == 1 || getChartType() == 12 || getChartType() == 13;
    }

    public boolean isRadar() {
        return getChartType() == 9 || getChartType() == 14;
    }

    public boolean isRotated() {
        return isRadar();
    }

    /** Slices carry their labels: pie, doughnut, pie of pie. */
    public boolean isCustom() {
        return !usesAxes();
    }

    /** Bars span from their base (stacked: from the bar below): their labels sit at the span, on the bar's middle. */
    public boolean isSpanChart() {
        return isBar();
    }

    public boolean isStacked() {
        // Types 1 and 7 are always stacked. Otherwise the bar format decides, and percent stacking
        // counts too.
        return getChartType() == 1 || getChartType() == 7 || bar() != null && (bar().isStacked() || bar().isPercentStacked());
    }

    public boolean isPercentStacked() {
        return bar() != null && bar().isPercentStacked();
    }

    /** Bars run horizontally (the category axis is vertical). */
    public boolean isHorizontal() {
        return bar() != null && bar().isHorizontal();
    }

    public boolean isVertical() {
        // Gives the same value as isHorizontal.
        return isHorizontal();
    }

    /** Points are placed by their own X values. */
    public boolean hasOffsets() {
        // Only the X values of series 0 are checked.
        return data.getValues((byte) 1, 0, false) != null;
    }

    /** Values are shown in data labels. */
    public boolean needsPointPrecision() {
        return getDocument().hasDataLabel();
    }

    /** Values are shown in the data table. */
    public boolean needsCategoryPrecision() {
        return hasDataTable();
    }

    public boolean hasDataTable() {
        return getDataTable() != null;
    }

    /** The value axis has fixed bounds. */
    public boolean isLimited() {
        // Fixed bounds means that either the minimum or the maximum of the value axis (kind 1) is
        // not automatic.
        return !plot().getAxis((byte) 1).isAutoBounds();
    }

    public boolean isValuesReversed() {
        return plot().getAxis((byte) 1).isReversed();
    }

    public boolean isPrimaryAxisReversed() {
        return plot().getAxis((byte) 0).isReversed();
    }

    public boolean isSecondaryAxisReversed() {
        ChartAxis a = plot().getAxis((byte) 2);
        // An item without a series axis is not reversed on it.
        return a != null && a.isReversed();
    }
}

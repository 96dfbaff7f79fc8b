package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ChartData;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.util.ChartAttributes;

import java.awt.Rectangle;

/**
 * The root of a chart's view tree: the plot view, legend and title over the chart document.
 */
public class ChartContext extends ChartNode implements ChartItem, ChartAttributes {
    private final ChartComponent component;
    private short styleIndex;
    private final PlotView plot = new PlotView();
    private AxisGroup legend;
    private final AxisGroup axes = new AxisGroup();
    private ChartElement title;

    public ChartContext(Object document, ChartComponent component, ChartMetrics metrics) {
        this.component = component;
        // The document is set before ChartData, which is given this context, is made.
        setModel(document);
        setData(new ChartData(this, metrics));
        // The plot view and axis group are children from the start. The legend and title join
        // later, so they follow them among the children.
        add(plot);
        add(axes);
    }

    public void setLegend(AxisGroup legend) {
        this.legend = legend;
        // The legend also becomes a child of this context.
        add(legend);
    }

    public void setTitle(ChartElement title) {
        this.title = title;
        add(title);
    }

    public PlotView getPlotView() {
        return plot;
    }

    public AxisGroup getLegend() {
        return legend;
    }

    /** The group of the chart's axes: there with or without a legend. */
    public AxisGroup getAxisGroup() {
        return axes;
    }

    public ChartElement getTitle() {
        return title;
    }

    /** The chart item that holds the 3-D view. */
    public ChartItemView getView3D() {
        // Only the first chart item of the plot view holds the 3-D view.
        return plot.getChartItem(0);
    }

    public Object getDocument() {
        return getModel();
    }

    public ChartComponent getComponent() {
        return component;
    }

    public Rectangle getLayoutBounds() {
        return getBounds();
    }

    public float getZoom() {
        // The zoom is the metrics scale that applyFormat sets.
        return getData().getMetrics().getScale();
    }

    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short index) {
        styleIndex = index;
    }

    /** Scales the whole chart: the fonts and, through the zoom, every size the layout gives. */
    public void applyFormat(CellFormat cellFormat, float devicePixelsPerPoint) {
        // Only the pixels per point reach the metrics; every later measurement uses this scale.
        getData().getMetrics().setScale(devicePixelsPerPoint);
    }

    public boolean isVisible() {
        // Visibility follows the component the chart is drawn in.
        return component.isVisible();
    }
}

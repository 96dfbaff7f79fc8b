package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;

/**
 * Manages the layout of the chart components.
 */
public class ChartLayoutManager implements ChartLayout {
    private ScaleLayout scaleLayout;
    private ItemLayout axisLayout;
    private PlotAreaLayout seriesLayout;
    
    /** The chart context */
    private ChartContext chart;
    
    /**
     * The sublayouts are built before the context is stored and receive it through setChart in
     * layoutAll.
     */
    public ChartLayoutManager(ChartContext chart) {
        this.scaleLayout = new ScaleLayout(this);
        this.axisLayout = new ItemLayout(this);
        this.seriesLayout = new PlotAreaLayout(this);

        this.chart = chart;
    }
    
    /**
     * Arranges the axis scaling, the rectangles and the title/legend text.
     */
    public void layoutAll() {
        // Every sublayout gets the current context before any of them runs, since setChart can
        // replace it between layouts. The plot area finishes first, then the scales, then the item
        // arrangement.
        scaleLayout.setChart(chart);
        axisLayout.setChart(chart);
        seriesLayout.setChart(chart);
        seriesLayout.finishLayout(chart);
        
        scaleLayout.layoutScales(chart);
        
        axisLayout.arrange(chart);
    }

    /**
     * Determines if the axis are hidden.
     * 
     * @return the axis are hidden or not.
     */
    public boolean isAxisHidden() {
        // Assumes the context's document is a ChartDocument.
        return !((ChartDocument)chart.getDocument()).getOptions().isAxisVisible();
    }
    
    /**
     * Gets the zoom scale.
     */
    public float getScale() {
    	return getChart().getZoom();
    }

    /**
     * Gets the chart context.
     * 
     * @return the chart context.
     */
    public ChartContext getChart() {
        return chart;
    }

    /**
     * Sets the chart context.
     * 
     * @param chart the chart context.
     */
    public void setChart(ChartContext chart) {
        this.chart = chart;
    }
    
    /**
     * Gets the zoom ratio.
     * 
     * @return the zoom ratio.
     */
    public float getZoomRatio() {
    	// Without a target size no fitting applies. With one, the fitter's scale already has the
    	// zoom divided out.
    	if (chart.getComponent().getFitter().hasTargetSize()) {
    		return chart.getComponent().getFitter().getScaleFor(getScale());
    	} else {
    		return 1f;
    	}
    }

    /**
     * Determines the chart is visible or not.
     * 
     * @return the chart is visible or not.
     */
    public boolean isVisible() {
        return chart.getComponent().isDisplayed();
    }
}

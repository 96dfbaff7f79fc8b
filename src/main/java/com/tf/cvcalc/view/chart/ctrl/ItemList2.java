package com.tf.cvcalc.view.chart.ctrl;

/**
 * The chart items of the plot view, one per chart group (children are ChartItemView).
 */
public class ItemList2 extends ChartNode implements ChartItem {

    public ChartItemView getChartItem(int i) {
        // A past-the-end index gives null. A child of another type throws ClassCastException.
        return (ChartItemView) getItem(i);
    }
}

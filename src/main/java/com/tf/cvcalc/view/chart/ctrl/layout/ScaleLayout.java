/*
 * Creates and refits the scale of every axis in every chart item of a laid-out chart. setChart
 * walks each item's axis list, gives each axis a scale chosen by its kind, computes that scale and
 * builds its tick labels from it. Later, finishLayout runs layoutScales, which refits each axis's
 * tick count to the label count its scale reports. It then rebuilds the labels, gridlines and tick
 * marks from the new ticks, so setChart must have given every axis a scale first.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ctrl.AxisList;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ItemList2;

/**
 * Gives every axis its scale (logarithmic for a log value axis, linear for another value axis,
 * categories otherwise) and computes it; after the plot layout, refits the tick units to the
 * labels that fit.
 */
public class ScaleLayout extends AbstractChartLayout {

    public ScaleLayout(ChartLayoutManager context) {
        super(context);
    }

    public void setChart(ChartContext chart) {
        ItemList2 items = chart.getPlotView().getChartItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            AxisList axes = items.getChartItem(i).getAxisList();
            for (int j = 0; j < axes.getChildCount(); j++) {
                ChartAxis axis = axes.getItem(j);
                // The category-or-date test comes first, so a date axis flagged logarithmic still
                // gets the plain LayoutBase; only a value axis reaches the log test.
                LayoutBase scale = axis.isCategoryAxis() || axis.isDateAxis() ? new LayoutBase(axis)
                        : axis.isLogScale() ? new IntegerScaleLayout(axis) : new AutoScaleLayout(axis);
                axis.setScale(scale);
                scale.layout();
                // Labels are built right after layout(), so they follow the scale's first bounds
                // and unit.
                axis.getTickLabels().buildLabels();
            }
        }
    }

    public void finishLayout(ChartContext chart) {
        layoutScales(chart);
    }

    public void layoutScales(ChartContext chart) {
        ItemList2 items = chart.getPlotView().getChartItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            AxisList axes = items.getChartItem(i).getAxisList();
            for (int j = 0; j < axes.getChildCount(); j++) {
                ChartAxis axis = axes.getItem(j);
                // An axis whose scale reports no labels (zero or less) is left as setChart built
                // it, so adjustTickCount is never asked for zero ticks.
                if (axis.getScale().getLabelCount() <= 0) continue;
                axis.getScale().adjustTickCount(axis.getScale().getLabelCount());
                axis.getTickLabels().buildLabels();
                // Labels, gridlines and tick marks are rebuilt after adjustTickCount, so all of
                // them follow the refitted ticks rather than the first ones.
                axis.getTickLabels().placeLabels();
                axis.getMajorGridlines().buildGridlines();
                axis.getMinorGridlines().buildGridlines();
                axis.getTickMarks().buildTickMarks();
            }
        }
    }
}

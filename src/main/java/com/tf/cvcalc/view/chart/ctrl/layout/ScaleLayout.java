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
        ItemList2 items = chart.F().B();
        for (int i = 0; i < items.x(); i++) {
            AxisList axes = items.c(i).Y();
            for (int j = 0; j < axes.x(); j++) {
                ChartAxis axis = axes.b(j);
                LayoutBase scale = axis.G() || axis.I() ? new LayoutBase(axis)
                        : axis.J() ? new IntegerScaleLayout(axis) : new AutoScaleLayout(axis);
                axis.setScale(scale);
                scale.layout();
                axis.U().v();
            }
        }
    }

    public void finishLayout(ChartContext chart) {
        layoutScales(chart);
    }

    public void layoutScales(ChartContext chart) {
        ItemList2 items = chart.F().B();
        for (int i = 0; i < items.x(); i++) {
            AxisList axes = items.c(i).Y();
            for (int j = 0; j < axes.x(); j++) {
                ChartAxis axis = axes.b(j);
                if (axis.pb().getLabelCount() <= 0) continue;
                axis.pb().adjustTickCount(axis.pb().getLabelCount());
                axis.U().v();
                axis.U().w();
                axis.V().b();
                axis.W().b();
                axis.X().a();
            }
        }
    }
}

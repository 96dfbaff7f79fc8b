package com.tf.cvcalc.doc.chart.rec.charttype;

/** The direction and stacking of bars. */
public interface BarChartFormat {

    boolean isHorizontal();

    boolean isStacked();

    boolean isPercentStacked();
}

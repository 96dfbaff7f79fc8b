package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;

/** A free shape element (the empty secondary part of a pie of pie) with a style and paint order. */
public class ChartElementPath extends DataPointValue {
    private int style;
    private int order;

    public ChartElementPath(ChartSeries series, ChartContext2 owner) {
        super(series, owner);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}

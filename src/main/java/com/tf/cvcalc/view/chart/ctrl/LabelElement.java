package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;

/** A bar, area or bar-of-pie segment element: a rectangle or a path. */
public class LabelElement extends DataPointValue {
    private boolean reversed;

    public LabelElement(ChartSeries series, ChartContext2 owner) {
        super(series, owner);
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }
}

/*
 * A bubble data point element that adds nothing to what DataPointValue stores.
 */
package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;

/** A bubble element: an ellipse. */
public class BubbleElement extends DataPointValue {

    public BubbleElement(ChartSeries series, ChartContext2 owner) {
        super(series, owner);
    }
}

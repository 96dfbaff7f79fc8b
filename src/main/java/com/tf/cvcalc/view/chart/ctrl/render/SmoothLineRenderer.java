/*
 * Renders exactly as LineRenderer does, adding no behaviour of its own.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;

public class SmoothLineRenderer extends LineRenderer {

    public SmoothLineRenderer(ChartContext2 owner) {
        super(owner);
    }

}

/*
 * Inherits all behaviour from LineRenderer unchanged; only a constructor is declared here.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;

public class StackedLineRenderer extends LineRenderer {

    public StackedLineRenderer(ChartContext2 owner) {
        super(owner);
    }

}

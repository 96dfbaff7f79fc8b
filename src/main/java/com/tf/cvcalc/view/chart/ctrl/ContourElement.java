package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.View3DRecord;

/** A contour band element: the area between two levels of a surface. */
public class ContourElement extends DataPointValue {
    private View3DRecord viewOptions;

    public ContourElement(ChartSeries series, ChartContext2 owner) {
        super(series, owner);
    }

    /** The document's surface view options the band is drawn with. */
    public void setViewOptions(View3DRecord viewOptions) {
        this.viewOptions = viewOptions;
    }
}

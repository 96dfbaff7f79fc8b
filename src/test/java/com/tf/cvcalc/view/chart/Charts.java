package com.tf.cvcalc.view.chart;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartDocument3;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;

import java.awt.Rectangle;
import java.util.List;

/** Builds chart documents the way the spreadsheet does, for the tests. */
public class Charts {
    /** A one-group document of the record's type with a series per row of values. */
    public static ChartDocument document(ChartTypeInfo record, Double[]... rows) {
        // The record type comes from the first argument; each row of values becomes one series.
        ChartDocument doc = new ChartDocument();
        ChartGroup group = new ChartGroup();
        doc.addGroup(group);
        ChartDocument2 format = new ChartDocument2(record);
        group.addChartFormat(format);
        // The category count is taken from the first row, so at least one row must be passed.
        String[] categories = new String[rows[0].length];
        for (int c = 0; c < categories.length; c++) categories[c] = "C" + (c + 1);
        doc.setCategoryNames(categories);
        for (int r = 0; r < rows.length; r++) {
            // Each series is added to both the document and the format; a series in only one of
            // them is not what this helper builds.
            ChartSeries series = new ChartSeries("S" + (r + 1), rows[r]);
            doc.addSeries(series);
            format.addSeries(series);
        }
        // Position 3 is the one LayoutTest expects to the right of the plot.
        doc.setLegend(new ChartDocument3((byte) 3, new Rectangle()));
        return doc;
    }

    public static Double[] values(double... v) {
        Double[] out = new Double[v.length];
        // NaN marks a missing value and becomes null.
        for (int i = 0; i < v.length; i++) out[i] = Double.isNaN(v[i]) ? null : v[i];
        return out;
    }

    /** Lays the chart out at 640 x 400 and returns its elements. */
    public static List<DataPointValue> elements(ChartDocument doc) {
        // Each call builds a new component, so a later layout does not see state from an earlier
        // one.
        return new ChartComponent(doc, 640, 400).getElements();
    }
}

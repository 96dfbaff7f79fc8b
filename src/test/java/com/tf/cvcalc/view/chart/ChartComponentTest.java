/*
 * Lays out a clustered column chart of two series with three values each at 640 x 400. It checks
 * for six LabelElement bars whose heights follow their values, and for categories placed left to
 * right.
 */
package com.tf.cvcalc.view.chart;

import static org.junit.Assert.assertEquals;

import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;

import java.awt.geom.Rectangle2D;
import java.util.List;
import org.junit.Test;

public class ChartComponentTest {
    @Test
    public void clusteredColumnsGiveABarPerValueWithHeightsThatFollowTheValues() {
        List<DataPointValue> bars = Charts.elements(Charts.document(new BarChartRecord((byte) 0),
                Charts.values(10, 20, 30), Charts.values(15, 5, 25)));
        assertEquals(6, bars.size());
        double[][] values = { { 10, 20, 30 }, { 15, 5, 25 } };
        // Pixels per unit come from the first bar, which the test treats as the value 10. Each bar
        // must then be its value times that scale, within 1.5 pixels; for example, the bar for 25
        // should be about 2.5 times the first.
        double perUnit = bars.get(0).getShape().getBounds2D().getHeight() / 10;
        for (DataPointValue bar : bars) {
            assertEquals(LabelElement.class, bar.getClass());
            Rectangle2D r = bar.getShape().getBounds2D();
            assertEquals(values[bar.getSeriesIndex()][bar.getPointIndex()] * perUnit, r.getHeight(), 1.5);
        }
        // categories run left to right, series side by side within a category
        assertEquals(true, bars.get(0).getShape().getBounds2D().getX() < bars.get(1).getShape().getBounds2D().getX());
        // Bars 0, 1 and 2 must have strictly increasing x.
        assertEquals(true, bars.get(1).getShape().getBounds2D().getX() < bars.get(2).getShape().getBounds2D().getX());
    }
}

/*
 * Lays column charts out at 640 x 400 and checks the axes they get. The checks cover value-axis
 * bounds, major unit and tick-label texts from automatic and fixed ranges, a hidden series left
 * out of scaling, log axes, very large values, and date axes that pick months or days. The helpers
 * build a one-group bar document, pull one axis kind from the first chart item, and compare its
 * min, max, major unit and labels.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.DateRangeRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;

import java.awt.Rectangle;
import java.util.Arrays;
import org.junit.Test;

public class AxesTest {
    private static ChartDocument columns(Double[]... rows) {
        return Charts.document(new BarChartRecord((byte) 0), rows);
    }

    /** The axis of a kind (0 category, 1 value) of the chart laid out at 640 x 400. */
    private static ChartAxis axis(ChartDocument doc, int kind) {
        // Each call builds a fresh ChartComponent, so the axis reflects every change made to the
        // document before the call.
        return new ChartComponent(doc, 640, 400).layoutChart().getPlotView().getChartItem(0).getAxisList().getAxis((byte) kind);
    }

    /**
     * Bounds and unit are compared within 1e-9; the label texts must match exactly and in order.
     */
    private static void assertScale(ChartAxis axis, double min, double max, double major, String... labels) {
        assertEquals(min, axis.getMin(), 1e-9);
        assertEquals(max, axis.getMax(), 1e-9);
        assertEquals(major, axis.getMajorUnit(), 1e-9);
        assertEquals(Arrays.asList(labels), axis.getTickLabels().getLabels());
    }

    @Test
    public void columnValuesScaleTheValueAxisAndEveryTickLabelFitsInTheChart() {
        // Runs once for columns and once for horizontal bars. Values from 3 to 97 must give a 0 to
        // 100 value axis in tens either way.
        for (boolean horizontal : new boolean[] { false, true }) {
            BarChartRecord record = new BarChartRecord((byte) 0);
            record.setHorizontal(horizontal);
            ChartComponent chart = new ChartComponent(Charts.document(record,
                    Charts.values(3, 50, 97), Charts.values(20, 40, 60)), 640, 400);
            ChartAxis category = chart.layoutChart().getPlotView().getChartItem(0).getAxisList().getAxis((byte) 0);
            ChartAxis value = chart.getChartContext().getPlotView().getChartItem(0).getAxisList().getAxis((byte) 1);
            assertScale(value, 0, 100, 10, "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100");
            assertEquals(Arrays.asList("C1", "C2", "C3"), category.getTickLabels().getLabels());
            for (ChartAxis axis : new ChartAxis[] { category, value }) {
                for (int i = 0; i < axis.getTickLabels().getLabels().size(); i++) {
                    Rectangle r = new Rectangle(axis.getTickLabels().getLabelBounds(i));
                    // Label bounds are relative to their axis; shifting them by the axis's
                    // absolute position puts them in chart coordinates, where each must fit inside
                    // the 640 x 400 chart.
                    r.translate(axis.getAbsoluteX(), axis.getAbsoluteY());
                    assertTrue(horizontal + " " + axis.getTickLabels().getLabels().get(i) + " " + r, new Rectangle(640, 400).contains(r));
                }
            }
            // the category labels stand outside the plot: below it, or left of it for bars
            Rectangle first = category.getTickLabels().getLabelBounds(0);
            // In axis coordinates, a bar chart's first category label ends left of the axis origin
            // (negative maxX), and a column chart's starts below it (positive y).
            assertTrue(horizontal ? first.getMaxX() < 0 : first.y > 0);
        }
    }

    @Test
    public void fixedBoundsAndUnitFromTheDocumentAreKept() {
        ChartDocument doc = columns(Charts.values(3, 50, 97));
        ValueRangeRecord range = doc.getGroup(0).getAxis(1).getValueRange();
        range.setMin(-20);
        range.setMax(150);
        range.setMajorUnit(25);
        // With min -20, max 150 and unit 25 all fixed, the labels step from the minimum: -20, 5,
        // 30 and on to 130. The next step, 155, would pass the maximum, so 150 stays the bound
        // without a label of its own.
        assertScale(axis(doc, 1), -20, 150, 25, "-20", "5", "30", "55", "80", "105", "130");

        // a fixed minimum only: the maximum snaps up from it in the automatic unit
        doc = columns(Charts.values(3, 50, 97));
        doc.getGroup(0).getAxis(1).getValueRange().setMin(10);
        // Only the minimum, 10, is fixed. The automatic unit stays 10, so the top value 97 snaps
        // up to 100 and the labels count up from 10.
        assertScale(axis(doc, 1), 10, 100, 10, "10", "20", "30", "40", "50", "60", "70", "80", "90", "100");
    }

    @Test
    public void aHiddenSeriesLeavesTheValueAxisToTheSeriesShown() {
        ChartContext root = new ChartComponent(columns(Charts.values(3, 50, 97), Charts.values(20, 400, 60)), 640, 400).layoutChart();
        // The second series holds 400, which alone would stretch the axis. The second series is
        // hidden on the laid-out model's data access, and the whole layout is run again on the
        // same context.
        root.getPlotView().getChartItem(0).getModel(0).getDataAccess().setHidden(new boolean[] { false, true });
        new ChartLayoutManager(root).layoutAll();
        // After the second layout only the first series (3 to 97) is scaled, giving 0 to 100 in
        // tens again.
        assertScale(root.getPlotView().getChartItem(0).getAxisList().getAxis((byte) 1), 0, 100, 10, "0", "10", "20", "30", "40", "50", "60", "70", "80", "90", "100");
    }

    @Test
    public void logAxisRunsInDecadesAndBarsGrowByTheExponent() {
        ChartDocument doc = columns(Charts.values(1, 10, 100, 1000));
        doc.getGroup(0).getAxis(1).getValueRange().setLogScale(true);
        // The axis is in exponents: 0 to 3 in steps of 1, labelled 1 to 1000.
        assertScale(axis(doc, 1), 0, 3, 1, "1", "10", "100", "1000");
        double[] heights = new double[4];
        for (DataPointValue bar : Charts.elements(doc)) heights[bar.getPointIndex()] = bar.getShape().getBounds2D().getHeight();
        // A bar grows by the exponent of its value, so 10 (exponent 1) is a third of 1000's bar
        // (exponent 3), and 100 (exponent 2) is two thirds. The value 1 has exponent 0.
        assertEquals(heights[3] / 3, heights[1], 1);
        assertEquals(heights[3] * 2 / 3, heights[2], 1);

        // every value 1: the axis still spans a decade
        doc = columns(Charts.values(1, 1, 1));
        doc.getGroup(0).getAxis(1).getValueRange().setLogScale(true);
        // Every value is 1, so every exponent is 0, yet the axis still runs from 0 to 1 with
        // labels 1 and 10 instead of collapsing to a zero span.
        assertScale(axis(doc, 1), 0, 1, 1, "1", "10");
    }

    @Test
    public void hugeValuesStillGetAWholeStep() {
        ChartAxis value = axis(columns(Charts.values(1e25, 2e25)), 1);
        assertEquals(0, value.getMin(), 0);
        // Values of 1e25 and 2e25 give a maximum of 2.5e25 and a positive unit of 5e24. The 1e12
        // tolerance is tiny beside numbers of this size.
        assertEquals(2.5e25, value.getMax(), 1e12);
        assertEquals(5e24, value.getMajorUnit(), 1e12);
    }

    @Test
    public void dateAxisTicksInTheLargestUnitThatKeepsTheDatesApart() {
        // 2024-01-01, 2024-02-01, 2024-04-01: one a month, March left empty
        ChartAxis months = axis(dated(45292, 45323, 45383), 0);
        // The bounds stand half a unit beyond the first and last month. Four monthly labels span
        // four units, including the empty March.
        assertScale(months, 1487.5, 1491.5, 1, "2024-01-01", "2024-02-01", "2024-03-01", "2024-04-01");
        // 2024-01-30, 2024-01-31, 2024-02-02: two in one month, so days
        ChartAxis days = axis(dated(45321, 45322, 45324), 0);
        // The same half-unit margin applies in day units: four days from the first serial to the
        // last, with a label for the day that has no value.
        assertScale(days, 45320.5, 45324.5, 1, "2024-01-30", "2024-01-31", "2024-02-01", "2024-02-02");
        // A base unit of 0 is the day unit the existing comment describes.
        assertEquals(0, days.getBaseUnit());
    }

    /** A column chart whose category axis is a date axis over the serial dates. */
    private static ChartDocument dated(double... serials) {
        ChartDocument doc = columns(Charts.values(5, 6, 7));
        // Replaces axis 0 with a date-range source, so the category axis becomes a date axis.
        doc.getGroup(0).setAxis(0, new ChartDataSource(null, new DateRangeRecord(0), new ValueRangeRecord()));
        // Every series gets the same serials as its X values; values() would turn a NaN into null.
        for (ChartSeries series : doc.getSeriesList()) series.setXValues(Charts.values(serials));
        return doc;
    }
}

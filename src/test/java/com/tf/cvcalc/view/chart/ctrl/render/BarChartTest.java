/*
 * These tests build bar charts from a BarChartRecord and rows of values, and collect the bounds of
 * every drawn bar into a grid indexed by series and category. The assertions then check geometry
 * only: bar lengths against a per-unit scale taken from a known bar, bars sitting next to each
 * other, stacking, percent stacking, horizontal layout, and how negative and missing values are
 * drawn.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;

import java.awt.geom.Rectangle2D;
import org.junit.Test;

public class BarChartTest {
    /**
     * Each row is one series of three categories; A[0] is 10, so the first bar's length divided by
     * 10 gives pixels per unit.
     */
    private static final Double[] A = Charts.values(10, 20, 30), B = Charts.values(15, 5, 25);

    /** The bars by [series][category], null where none was drawn. */
    private static Rectangle2D[][] bars(BarChartRecord record, Double[]... rows) {
        // The grid is sized from the first row, so all rows must be equally long; a cell stays
        // null when no element carries that series and point.
        Rectangle2D[][] out = new Rectangle2D[rows.length][rows[0].length];
        for (DataPointValue e : Charts.elements(Charts.document(record, rows))) {
            out[e.getSeriesIndex()][e.getPointIndex()] = e.getShape().getBounds2D();
        }
        return out;
    }

    @Test
    public void clusteredColumnsStandSideBySideWithAGapBetweenCategories() {
        Rectangle2D[][] r = bars(new BarChartRecord((byte) 0), A, B);
        // w is the bar width; perUnit comes from series 0, category 0, whose value is 10.
        double w = r[0][0].getWidth(), perUnit = r[0][0].getHeight() / 10;
        for (int c = 0; c < 3; c++) {
            assertEquals(A[c] * perUnit, r[0][c].getHeight(), 1);
            assertEquals(B[c] * perUnit, r[1][c].getHeight(), 1);
            // Series 1 starts exactly where series 0 ends, so the bars inside a category have no
            // gap between them.
            assertEquals(r[0][c].getMaxX(), r[1][c].getX(), 0.01);
        }
        // the space between clusters is 150% of a bar
        assertEquals(1.5 * w, r[0][1].getX() - r[1][0].getMaxX(), 0.01);
        assertTrue(w > 20);
    }

    @Test
    public void otherBarTypesDrawLikeClusteredColumns() {
        Rectangle2D[][] clustered = bars(new BarChartRecord((byte) 0), A, B);
        Rectangle2D[][] r = bars(new BarChartRecord((byte) 12), A, B);
        // Rectangle2D.equals compares exact coordinates, so the bars of the two record types must
        // match with no tolerance.
        for (int c = 0; c < 3; c++) assertEquals(clustered[1][c], r[1][c]);
    }

    @Test
    public void stackedColumnsStartWhereTheOneBelowEnds() {
        Rectangle2D[][] r = bars(new BarChartRecord((byte) 1), A, B);
        for (int c = 0; c < 3; c++) {
            assertEquals(r[0][c].getX(), r[1][c].getX(), 0.01);
            // Screen y grows downward, so series 0's top edge equals series 1's bottom edge when
            // series 1 sits on series 0.
            assertEquals(r[0][c].getY(), r[1][c].getMaxY(), 0.01);
        }
        BarChartRecord percent = new BarChartRecord((byte) 1);
        percent.setPercentStacked(true);
        // 10, 15 and 5 make 100.00000000000001 when summed as percents: the axis still ends at 100
        Double[] c3 = Charts.values(5, 10, 5);
        r = bars(percent, A, B, c3);
        for (int c = 0; c < 3; c++) {
            assertEquals(0, r[2][c].getY(), 0.01);
            // The stack's top is at y 0, so a bar's maxY is the full stack height; for category 0,
            // 10 / (10 + 15 + 5) is one third.
            assertEquals(A[c] / (A[c] + B[c] + c3[c]), r[0][c].getHeight() / r[0][c].getMaxY(), 0.01);
        }
    }

    @Test
    public void horizontalBarsRunAcrossFromTheValueAxis() {
        BarChartRecord record = new BarChartRecord((byte) 0);
        record.setHorizontal(true);
        Rectangle2D[][] r = bars(record, A, B);
        double perUnit = r[0][0].getWidth() / 10;
        for (int c = 0; c < 3; c++) {
            // Every bar starts at x 0, which is the value axis.
            assertEquals(0, r[0][c].getX(), 0.01);
            assertEquals(A[c] * perUnit, r[0][c].getWidth(), 1);
            assertEquals(B[c] * perUnit, r[1][c].getWidth(), 1);
            // In a horizontal chart, series 1 sits directly above series 0 within each category.
            assertEquals(r[0][c].getY(), r[1][c].getMaxY(), 0.01);
            assertTrue(r[0][c].getHeight() > 20);
        }
        // the first category at the bottom
        assertTrue(r[0][0].getY() > r[0][1].getY());
    }

    @Test
    public void negativeValuesHangBelowTheAxisAndMissingOnesLeaveNoBar() {
        // Series 0 is 12 then -8, and series 1 is NaN then 6; the NaN is the missing point.
        Rectangle2D[][] r = bars(new BarChartRecord((byte) 0), Charts.values(12, -8), Charts.values(Double.NaN, 6));
        assertNull(r[1][0]);
        // The positive bar of 6 ends on the axis, so its bottom edge gives the axis position.
        double axis = r[1][1].getMaxY();
        assertEquals(axis, r[0][0].getMaxY(), 0.01);
        assertEquals(axis, r[0][1].getY(), 0.01);
        // The -8 bar's height is scaled from the 12 bar: height / 12 * 8.
        assertEquals(r[0][0].getHeight() / 12 * 8, r[0][1].getHeight(), 1);
    }
}

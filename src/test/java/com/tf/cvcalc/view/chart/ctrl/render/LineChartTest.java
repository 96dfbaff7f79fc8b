/*
 * Checks the geometry that layout gives line, smooth line, XY, stacked area and radar charts. Each
 * test builds a document with Charts.document from a chart type record and value arrays. It lays
 * the document out through Charts.elements or a ChartComponent and reads back the element list. A
 * point's position is the SliceLabel location of the element with its series and category index.
 * Outlines are turned into vertex lists, and positions are compared with values scaled by a
 * pixels-per-unit factor measured from the chart itself.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.rec.SeriesFormat;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class LineChartTest {
    private static final double NA = Double.NaN;

    /**
     * Screen Y grows downward, so perUnit divides the drop in Y by the rise in value: for 10 and
     * 20 it is (y0 - y1) / 10. Point c must lie c steps right of point 0 and (v[c] - 10) * perUnit
     * above it, within a pixel. Its shape must be a segment from point c - 1 to itself. Point 0
     * has no predecessor and so no shape.
     */
    @Test
    public void lineChartPutsAPointAtEachValueJoinedToThePreviousOne() {
        double[] v = { 10, 20, 5, 15 };
        List<DataPointValue> points = Charts.elements(Charts.document(new ChartTypeInfo((byte) 2), Charts.values(v)));
        assertEquals(4, points.size());
        Point2D p0 = at(points, 0, 0), p1 = at(points, 0, 1);
        double step = p1.getX() - p0.getX(), perUnit = (p0.getY() - p1.getY()) / (v[1] - v[0]);
        assertTrue(step > 0 && perUnit > 0);
        assertNull(points.get(0).getShape());
        for (int c = 1; c < 4; c++) {
            Point2D p = at(points, 0, c);
            assertEquals(p0.getX() + c * step, p.getX(), 1);
            assertEquals(p0.getY() - (v[c] - v[0]) * perUnit, p.getY(), 1);
            Line2D line = (Line2D) points.get(c).getShape();
            assertEquals(0, at(points, 0, c - 1).distance(line.getP1()), 0.01);
            assertEquals(0, p.distance(line.getP2()), 0.01);
        }
    }

    /**
     * Six categories with the third missing give five elements. Point 3 begins a new run, so it
     * has no shape. Points 1, 4 and 5 each carry a curve of more than two vertices that starts
     * near the previous point and stays between the two points' X positions.
     */
    @Test
    public void aMissingValueBreaksTheLineAndEachSmoothRunCurvesBetweenItsOwnPoints() {
        ChartDocument doc = Charts.document(new ChartTypeInfo((byte) 3), Charts.values(1, 5, NA, 3, 7, 2));
        SeriesFormat smooth = new SeriesFormat();
        smooth.setSmooth(true);
        doc.getGroup(0).getChartFormat(0).getSeriesDefaults().setSeriesFormat(smooth);
        List<DataPointValue> points = Charts.elements(doc);
        assertEquals(5, points.size());
        assertNull(element(points, 0, 2));
        assertNull(element(points, 0, 3).getShape());
        for (int c : new int[] { 1, 4, 5 }) {
            List<Point2D> curve = vertices(element(points, 0, c).getShape());
            assertTrue(curve.size() > 2);
            assertEquals(0, at(points, 0, c - 1).distance(curve.get(0)), 1.5);
            for (Point2D p : curve) {
                assertTrue(p.getX() > at(points, 0, c - 1).getX() - 1 && p.getX() < at(points, 0, c).getX() + 1);
            }
        }
    }

    /**
     * Axis 0 gets a ChartDataSource holding a ValueRangeRecord, and X positions then follow the X
     * values. With perUnit measured over 1 to 2, the last point must lie 12 * perUnit right of the
     * first.
     */
    @Test
    public void xyChartPlacesPointsByTheirXValues() {
        ChartDocument doc = Charts.document(new ChartTypeInfo((byte) 5), Charts.values(3, 1, 4, 2));
        double[] x = { 1, 2, 5, 13 };
        doc.getSeriesList().get(0).setXValues(Charts.values(x));
        doc.getGroup(0).setAxis(0, new ChartDataSource(null, null, new ValueRangeRecord()));
        List<DataPointValue> points = Charts.elements(doc);
        double perUnit = (at(points, 0, 1).getX() - at(points, 0, 0).getX()) / (x[1] - x[0]);
        assertTrue(perUnit > 0);
        for (int c = 2; c < 4; c++) {
            assertEquals(at(points, 0, 0).getX() + (x[c] - x[0]) * perUnit, at(points, 0, c).getX(), 1);
        }
    }

    /**
     * The upper band runs along its own tops, 15, 25 and 35, then back along the lower tops 30, 20
     * and 10. It turns at the last category, so vertices 3 and 4 share an X. A type 7 document of
     * the same series gives a second outline whose vertices 0 to 5 equal the band's vertices 1 to
     * 6.
     */
    @Test
    public void stackedAreaBandsRunFromThePreviousSeriesTopToTheirOwnAsStackedBandsDo() {
        BarChartRecord stacked = new BarChartRecord((byte) 6);
        stacked.setStacked(true);
        Double[] low = Charts.values(10, 20, 30), high = Charts.values(5, 5, 5);
        List<DataPointValue> areas = Charts.elements(Charts.document(stacked, low, high));
        assertEquals(2, areas.size());
        List<Point2D> first = vertices(areas.get(0).getShape()), band = vertices(areas.get(1).getShape());
        // first: baseline start, the three tops, baseline end
        double base = first.get(0).getY(), perUnit = (base - first.get(1).getY()) / 10;
        double[] edges = { 15, 25, 35, 30, 20, 10 };
        for (int i = 0; i < edges.length; i++) {
            assertEquals(base - edges[i] * perUnit, band.get(i + 1).getY(), 1);
        }
        assertEquals(band.get(4).getX(), band.get(3).getX(), 0.5);
        List<DataPointValue> ribbons = Charts.elements(Charts.document(new ChartTypeInfo((byte) 7), low, high));
        List<Point2D> ribbon = vertices(ribbons.get(1).getShape());
        for (int i = 0; i < 6; i++) assertEquals(0, band.get(i + 1).distance(ribbon.get(i)), 0.5);
    }

    /** A series with no position (blank, or no X value where the first series has them) has no area; the next stacks on the last drawn. */
    @Test
    public void areasLeaveOutASeriesWithoutPositions() {
        BarChartRecord stacked = new BarChartRecord((byte) 6);
        stacked.setStacked(true);
        List<DataPointValue> areas = Charts.elements(Charts.document(stacked, Charts.values(NA, NA), Charts.values(10, 20), Charts.values(NA, NA), Charts.values(5, 5)));
        assertEquals(2, areas.size());
        List<Point2D> first = vertices(areas.get(0).getShape()), band = vertices(areas.get(1).getShape());
        // With two categories the first outline has four vertices, and its baseline ends at
        // indexes 0 and 3 share a Y.
        assertEquals(first.get(0).getY(), first.get(3).getY(), 0.5);
        // The fourth series' band ends on the second series' first top, the last area drawn below
        // it.
        assertEquals(0, first.get(1).distance(band.get(band.size() - 1)), 0.5);
        // a shorter series below: the band runs back along its outline
        areas = Charts.elements(Charts.document(stacked, Charts.values(10), Charts.values(5, 5, 5)));
        first = vertices(areas.get(0).getShape());
        band = vertices(areas.get(1).getShape());
        assertEquals(0, first.get(1).distance(band.get(band.size() - 1)), 0.5);
        // For types 6, 7 and 14 only series 0 has X values. The first element belongs to series 0,
        // and every series 1 element has an outline with no vertices.
        for (byte type : new byte[] { 6, 7, 14 }) {
            ChartDocument doc = Charts.document(new ChartTypeInfo(type), Charts.values(10, 20, 30), Charts.values(5, 6, 7));
            doc.getSeriesList().get(0).setXValues(Charts.values(1, 2, 3));
            areas = Charts.elements(doc);
            assertEquals(0, areas.get(0).getSeriesIndex());
            for (DataPointValue a : areas) if (a.getSeriesIndex() == 1) assertEquals(0, vertices(a.getShape()).size());
        }
    }

    /**
     * Point 0's shape in series 0 is the closing segment from point 2 back to point 0. Series 1
     * ends on a missing value, so its point 0 has no shape.
     */
    @Test
    public void radarClosesEachLoopUnlessTheLastValueIsMissingAndNamesItsCategoriesAround() {
        ChartDocument doc = Charts.document(new ChartTypeInfo((byte) 9), Charts.values(10, 20, 30), Charts.values(5, 15, NA));
        ChartComponent chart = new ChartComponent(doc, 640, 400);
        List<DataPointValue> points = chart.getElements();
        Line2D closing = (Line2D) element(points, 0, 0).getShape();
        assertEquals(0, at(points, 0, 2).distance(closing.getP1()), 0.01);
        assertEquals(0, at(points, 0, 0).distance(closing.getP2()), 0.01);
        assertNull(element(points, 1, 0).getShape());

        DataSeries names = chart.getChartContext().getPlotView().getChartItem(0).getModel(0).getPrimaryLabels();
        assertEquals(3, names.getChildCount());
        assertEquals("C1", ((DataLabel) names.getItem(0)).getText());
        assertTrue(((DataLabel) names.getItem(0)).getAbsoluteY() < ((DataLabel) names.getItem(1)).getAbsoluteY());

        // A one-series type 14 document with the same values must put its first three outline
        // vertices within half a pixel of the type 9 points.
        List<DataPointValue> filled = Charts.elements(Charts.document(new ChartTypeInfo((byte) 14), Charts.values(10, 20, 30)));
        List<Point2D> outline = vertices(filled.get(0).getShape());
        for (int c = 0; c < 3; c++) assertEquals(0, at(points, 0, c).distance(outline.get(c)), 0.5);
    }

    /**
     * Linear scan for the first element with this series and point index; null when there is none,
     * as for a missing value.
     */
    private static DataPointValue element(List<DataPointValue> elements, int series, int category) {
        for (DataPointValue e : elements) {
            if (e.getSeriesIndex() == series && e.getPointIndex() == category) return e;
        }
        return null;
    }

    private static Point2D at(List<DataPointValue> elements, int series, int category) {
        return ((SliceLabel) element(elements, series, category)).getLocation();
    }

    /**
     * Keeps the first coordinate pair of each segment, which for a curve segment is its first
     * control point, not its end. Close segments carry no coordinates and are skipped.
     */
    private static List<Point2D> vertices(Shape shape) {
        List<Point2D> out = new ArrayList<Point2D>();
        float[] c = new float[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            if (it.currentSegment(c) != PathIterator.SEG_CLOSE) out.add(new Point2D.Float(c[0], c[1]));
        }
        return out;
    }
}

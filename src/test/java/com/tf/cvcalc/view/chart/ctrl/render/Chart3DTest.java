package com.tf.cvcalc.view.chart.ctrl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ChartPoint;

import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class Chart3DTest {

    @Test
    public void columnFrontFacesSpanTheirValuesSideBySide() {
        double[][] v = { { 10, 20, 30 }, { 15, 5, 25 } };
        List<ChartPoint> faces = faces(document(new BarChartRecord((byte) 0), false, 0, false, v));
        // The scale comes from the first face, whose value is 10.
        double perUnit = height(left(faces, 0, 0, 0)) / v[0][0];
        for (int s = 0; s < 2; s++) {
            for (int c = 0; c < 3; c++) assertEquals(v[s][c] * perUnit, height(left(faces, s, c, 0)), 0.5);
        }
        // Series stand side by side within a category, and the next category comes after both.
        assertTrue(left(faces, 0, 0, 0)[0] < left(faces, 1, 0, 0)[0]);
        assertTrue(left(faces, 1, 0, 0)[0] < left(faces, 0, 1, 0)[0]);
        // without a series axis the faces paint as the renderer lists the cells, far (left) to near, a cell at a time
        for (int i = 1; i < faces.size(); i++) {
            ChartPoint a = faces.get(i - 1), b = faces.get(i);
            // This sort key holds for two series: the faces never go back to an earlier cell.
            assertTrue(a.getCategoryIndex() * 2 + a.getSeriesIndex() <= b.getCategoryIndex() * 2 + b.getSeriesIndex());
        }
    }

    /** Painted where the faces are; standing on the middle of the floor, behind the category axis; right sides seen. */
    @Test
    public void paintedColumnStandsOnTheFloorShowingItsRightSide() {
        ChartComponent chart = new ChartComponent(document(new BarChartRecord((byte) 0), false, 0, false, new double[][] { { 30 } }), 640, 400);
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        chart.paint(image.createGraphics());
        ChartItemView item = chart.getChartContext().getPlotView().getChartItem(0);
        List<ChartPoint> faces = chart.getFaces();
        Rectangle2D front = faces.stream().filter(f -> f.getType() == 0).findFirst().get().getShape().getBounds2D();
        // The fill colour is compared without its alpha byte.
        assertEquals(0x4F81BD, image.getRGB(item.getModels().getAbsoluteX() + (int) front.getCenterX(), item.getModels().getAbsoluteY() + (int) front.getCenterY()) & 0xFFFFFF);
        ChartAxis axis = item.getAxis((byte) 0);
        Point2D start = axis.getAxisLine().getStart(), end = axis.getAxisLine().getEnd();
        double x = front.getCenterX() + item.getModels().getAbsoluteX() - axis.getAbsoluteX();
        // This is the Y of the category axis line under the column's centre, found by
        // interpolating along the line.
        double lineY = start.getY() + (end.getY() - start.getY()) * (x - start.getX()) / (end.getX() - start.getX());
        // The front face ends at least 5 px above the axis line, so the column stands behind it.
        assertTrue(left(faces, 0, 0, 0)[2] + item.getModels().getAbsoluteY() < lineY + axis.getAbsoluteY() - 5);
        // The second face starts at the front face's right edge, so the right side is the one
        // shown.
        assertEquals(front.getMaxX(), faces.stream().filter(f -> f.getType() == 1).findFirst().get().getShape().getBounds2D().getMinX(), 1);
    }

    @Test
    public void stackedBlocksSitOnEachOtherInOneRow() {
        List<ChartPoint> faces = faces(document(new BarChartRecord((byte) 1), false, 0, false, new double[][] { { 10, 30 }, { 20, 5 } }));
        for (int c = 0; c < 2; c++) {
            double[] low = left(faces, 0, c, 0), high = left(faces, 1, c, 0);
            assertEquals(low[0], high[0], 0.5);
            // The upper block's bottom meets the lower block's top.
            assertEquals(low[1], high[2], 0.5);
        }
        // a block is as tall as its own value, not the sum
        assertEquals(2, height(left(faces, 1, 0, 0)) / height(left(faces, 0, 0, 0)), 0.01);
    }

    /** Only the highest block of a stack shows its top: the last positive one, past a negative last series. */
    @Test
    public void onlyTheTopBlockOfAStackShowsItsTop() {
        List<ChartPoint> faces = faces(document(new BarChartRecord((byte) 1), false, 0, false, new double[][] { { 10, 20 }, { 20, 30 }, { 5, -10 } }));
        StringBuilder tops = new StringBuilder();
        for (ChartPoint f : faces) if (f.getType() == 5) tops.append(f.getSeriesIndex()).append(f.getCategoryIndex()).append(' ');
        // Each entry is written as series then category. Category 0 tops at series 2 (5). Category
        // 1 tops at series 1, because series 2 there is -10.
        assertEquals("20 11 ", tops.toString());
    }

    /** Sideways stacked pyramids on a linear axis taper by their values (not their logarithms), staying in the plot. */
    @Test
    public void sidewaysStackedPyramidsStayInThePlot() {
        BarChartRecord bars = new BarChartRecord((byte) 1);
        bars.setHorizontal(true);
        for (ChartPoint f : faces(document(bars, false, 1, false, new double[][] { { 3, 45 }, { 20, 15 }, { 12, 30 } }))) {
            Rectangle2D b = f.getShape().getBounds2D();
            // Every face stays inside the 640 by 400 component on the top, bottom and right.
            assertTrue(b.toString(), b.getMinY() >= 0 && b.getMaxY() <= 400 && b.getMaxX() <= 640);
        }
    }

    @Test
    public void cylindersAndConesRiseWithTheirValues() {
        assertRiseWithValues(0, true);
        assertRiseWithValues(1, true);
    }

    @Test
    public void pyramidsRiseWithTheirValues() {
        assertRiseWithValues(1, false);
    }

    /** Lines and areas stand one behind another along a series axis that spans and names the series: the far ones paint first. */
    @Test
    public void bandsAlongTheSeriesAxisPaintFarFirst() {
        double[][] v = { { 10, 30, 20, 25 }, { 5, 15, 10, 12 }, { 8, 4, 6, 7 } };
        for (int type : new int[] { 2, 6 }) {
            ChartComponent chart = new ChartComponent(document(new ChartTypeInfo((byte) type), true, 0, false, v), 640, 400);
            List<ChartPoint> faces = chart.getFaces();
            assertEquals(2, faces.get(0).getSeriesIndex());
            assertEquals(0, faces.get(faces.size() - 1).getSeriesIndex());
            // The faces are painted in order of non-decreasing depth.
            for (int i = 1; i < faces.size(); i++) assertTrue(faces.get(i - 1).getDepth() <= faces.get(i).getDepth());
            ChartAxis series = chart.getChartContext().getPlotView().getChartItem(0).getAxis((byte) 2);
            assertEquals(Arrays.asList("S1", "S2", "S3"), series.getTickLabels().getLabels());
            assertEquals(3.5, series.getMax(), 0);
        }
        // an area's front face rises from the floor to the value at its first category
        List<ChartPoint> area = faces(document(new ChartTypeInfo((byte) 6), true, 0, false, v));
        // At the first category series 0 holds 10 and series 1 holds 5, so the front faces stand 2
        // : 1.
        assertEquals(2, height(left(area, 0, -1, 3)) / height(left(area, 1, -1, 3)), 0.01);
    }

    /** A stacked band runs on through a missing value, adding nothing to its stack there (as the 2-D band draws it). */
    @Test
    public void stackedBandRunsThroughAMissingValue() {
        double[][] v = { { 10, 20, 30 }, { Double.NaN, 5, 5 }, { 8, 4, 6 } };
        List<ChartPoint> faces = faces(document(new ChartTypeInfo((byte) 7), false, 0, false, v));
        // Series 1 is missing at the first category, so its face there has no height.
        assertEquals(0, height(left(faces, 1, -1, 3)), 0.5);
        // Series 2 has 8 against series 0's 10 at the first category: a ratio of 0.8.
        assertEquals(0.8, height(left(faces, 2, -1, 3)) / height(left(faces, 0, -1, 3)), 0.01);
    }

    /** A band or an area adding nothing at the next-to-last category keeps its front face. */
    @Test
    public void bandAndAreaAddingNothingNearTheirEndKeepTheirFrontFace() {
        double[][] v = { { 10, 20, 30, 25 }, { 15, 5, Double.NaN, 12 }, { 7, 14, 21, 28 } };
        // These calls check only that the face exists, since left throws when it does not.
        left(faces(document(new ChartTypeInfo((byte) 7), false, 0, false, v)), 1, -1, 3);
        left(faces(document(new ChartTypeInfo((byte) 6), true, 0, false, v)), 1, -1, 3);
    }

    /**
     * Stacked pyramids, to their own totals and to 100%: every stack ends in an apex (none is flat on top), its blocks
     * narrowing as one pyramid, at a block's top as wide as the base times the share of the stack still above it.
     */
    @Test
    public void stackedPyramidBlocksNarrowToTheirStacksApex() {
        double[][] v = { { 5, 50 }, { 10, 20 }, { 20, 60 } };
        for (boolean percent : new boolean[] { false, true }) {
            BarChartRecord bars = new BarChartRecord((byte) 1);
            bars.setPercentStacked(percent);
            List<ChartPoint> faces = faces(document(bars, false, 1, false, v));
            for (int c = 0; c < 2; c++) {
                // Here top is the running stack sum. For category 0 the total is 35, so after
                // series 0 (5) the width is base * 30/35.
                double base = edgeWidths(faces, 0, c)[0], total = v[0][c] + v[1][c] + v[2][c], top = 0;
                for (int s = 0; s < 3; s++) {
                    top += v[s][c];
                    // The same shares hold whether the chart is stacked to totals or to 100%.
                    assertEquals(base * (total - top) / total, edgeWidths(faces, s, c)[1], 1);
                }
            }
            for (ChartPoint f : faces) assertTrue(f.getType() != 5);
        }
    }

    /** Horizontal 3-D bars run sideways from a common base, the first category lowest. */
    @Test
    public void horizontalBarsRunSideways() {
        BarChartRecord bars = new BarChartRecord((byte) 0);
        bars.setHorizontal(true);
        Rectangle2D[] front = new Rectangle2D[3];
        for (ChartPoint f : faces(document(bars, false, 0, false, new double[][] { { 10, 20, 40 } }))) {
            if (f.getType() == 0) front[f.getCategoryIndex()] = f.getShape().getBounds2D();
        }
        // The third value is 40 against the first's 10: 4 times as wide.
        assertEquals(4, front[2].getWidth() / front[0].getWidth(), 0.05);
        assertEquals(front[0].getMinX(), front[2].getMinX(), 1);
        // Y grows downwards, so the third category lies above the first.
        assertTrue(front[2].getMaxY() < front[0].getMinY());
    }

    /** A 3-D chart without series draws nothing; with its first series hidden it draws the others. */
    @Test
    public void aThreeDChartDrawsItsVisibleSeriesOnly() {
        ChartDocument doc = document(new BarChartRecord((byte) 0), false, 0, false, new double[][] { { 10, 20 } });
        doc.getSeriesList().clear();
        // The series are cleared from both the document and the format.
        doc.getGroup(0).getChartFormat(0).getSeriesList().clear();
        assertEquals(0, faces(doc).size());
        ChartComponent chart = new ChartComponent(document(new BarChartRecord((byte) 0), false, 0, false, new double[][] { { 10, 20 }, { 15, 5 } }), 640, 400);
        ChartModel model = chart.layoutChart().getPlotView().getChartItem(0).getModel(0);
        model.getDataAccess().setHidden(new boolean[] { true, false });
        // The model is laid out again so that the hidden flags take effect before the faces are
        // read.
        model.layout();
        List<ChartPoint> faces = chart.getFaces();
        assertTrue(faces.size() > 0);
        for (ChartPoint f : faces) assertEquals(1, f.getSeriesIndex());
    }

    /** One series of a 3-D column of the sub-type and shape: the height of a cell's faces grows as its value. */
    private static void assertRiseWithValues(int subType, boolean solid) {
        double[] v = { 10, 20, 40 };
        List<ChartPoint> faces = faces(document(new BarChartRecord((byte) 0), false, subType, solid, new double[][] { v }));
        double[] h = new double[3];
        for (int c = 0; c < 3; c++) {
            // A category's height is taken over the union of all its faces.
            Rectangle2D all = null;
            for (ChartPoint f : faces) {
                if (f.getCategoryIndex() == c) all = all == null ? f.getShape().getBounds2D() : all.createUnion(f.getShape().getBounds2D());
            }
            h[c] = all.getHeight();
        }
        assertTrue(h[1] - h[0] > 10);
        // Differences cancel the part that does not depend on the value: (40 - 10) / (20 - 10) =
        // 3.
        assertEquals(3, (h[2] - h[0]) / (h[1] - h[0]), 0.1);
    }

    /** A 3-D chart (no perspective) of the record's type; the series axis is the document's own. */
    private static ChartDocument document(ChartTypeInfo record, boolean seriesAxis, int subType, boolean solid, double[][] v) {
        Double[][] rows = new Double[v.length][];
        for (int s = 0; s < v.length; s++) rows[s] = Charts.values(v[s]);
        ChartDocument doc = Charts.document(record, rows);
        ChartDocument2 format = doc.getGroup(0).getChartFormat(0);
        format.setSecondaryAxis(new ChartDataSource(new CategoryRangeRecord(0), null, new ValueRangeRecord()));
        format.getView3D().setPerspective((short) 0);
        format.getSeriesDefaults().getCategoryInfo().setSubType((byte) subType);
        format.getSeriesDefaults().getCategoryInfo().set3D(solid);
        // The secondary axis becomes axis 2, and so a series axis, only when one is asked for.
        if (seriesAxis) doc.getGroup(0).setAxis(2, format.getSecondaryAxis());
        return doc;
    }

    private static List<ChartPoint> faces(ChartDocument doc) {
        return new ChartComponent(doc, 640, 400).getFaces();
    }

    private static double height(double[] edge) {
        return edge[2] - edge[1];
    }

    /** The widths of the bottom and the top edge of a block's front face (its two lowest and two highest corners; an apex has no width). */
    private static double[] edgeWidths(List<ChartPoint> faces, int series, int category) {
        List<double[]> corners = new ArrayList<>();
        double[] p = new double[6];
        ChartPoint front = faces.stream().filter(f -> f.getSeriesIndex() == series && f.getCategoryIndex() == category && f.getType() == 0).findFirst().get();
        for (PathIterator i = front.getShape().getPathIterator(null); !i.isDone(); i.next()) {
            // SEG_CLOSE carries no point, and p would still hold the previous corner.
            if (i.currentSegment(p) != PathIterator.SEG_CLOSE) corners.add(new double[] { p[0], p[1] });
        }
        // Sorting by descending Y puts the two lowest corners on screen first and the two highest
        // last.
        corners.sort((a, b) -> Double.compare(b[1], a[1]));
        int n = corners.size();
        return new double[] { Point2D.distance(corners.get(0)[0], corners.get(0)[1], corners.get(1)[0], corners.get(1)[1]),
                n < 4 ? 0 : Point2D.distance(corners.get(n - 2)[0], corners.get(n - 2)[1], corners.get(n - 1)[0], corners.get(n - 1)[1]) };
    }

    /** The left edge of a face: its x, top y and bottom y. */
    private static double[] left(List<ChartPoint> faces, int series, int category, int type) {
        for (ChartPoint f : faces) {
            if (f.getSeriesIndex() != series || f.getCategoryIndex() != category || f.getType() != type) continue;
            double x = f.getShape().getBounds2D().getMinX(), top = Double.MAX_VALUE, bottom = -Double.MAX_VALUE;
            double[] p = new double[6];
            for (PathIterator i = f.getShape().getPathIterator(null); !i.isDone(); i.next()) {
                // Only points within 0.5 px of the leftmost x count as the left edge.
                if (i.currentSegment(p) == PathIterator.SEG_CLOSE || p[0] > x + 0.5) continue;
                top = Math.min(top, p[1]);
                bottom = Math.max(bottom, p[1]);
            }
            return new double[] { x, top, bottom };
        }
        // An error that names the face makes a missing face fail clearly instead of returning
        // null.
        throw new AssertionError("no face " + type + " of series " + series + " category " + category);
    }
}

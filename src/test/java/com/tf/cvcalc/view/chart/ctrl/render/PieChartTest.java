/*
 * Checks how pie, doughnut, pie-of-pie and bar-of-pie charts turn values into sector and bar
 * elements. Documents are built with Charts.document and laid out by Charts.elements or a
 * ChartComponent. The tests read each SectorElement's start and sweep angles, point index and
 * outline bounds. One test also paints into an image and samples pixels. Angles are in degrees
 * with twelve o'clock at 90, and each slice ends where the one before it starts.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.rec.DataPointFormat;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.View3DRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.PieChartRecord;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.ChartNode;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.SectorElement;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.geom.Rectangle2D;
import java.util.List;
import org.junit.Test;

/** Pie (4), doughnut (8), pie of pie and bar of pie (15). */
public class PieChartTest {

    /**
     * The values total 100, so each sweep is 3.6 times its value. Slice 0 starts at 54 and sweeps
     * 36 up to 90. Each later slice must end, modulo 360, at the previous slice's start.
     */
    @Test
    public void pieSlicesFollowTheValuesClockwiseFromTwelveAndSumTo360() {
        List<DataPointValue> slices = Charts.elements(Charts.document(new PieChartRecord(), Charts.values(10, 20, 30, 40)));
        assertEquals(4, slices.size());
        double[] extents = { 36, 72, 108, 144 };
        double end = 90, total = 0;
        for (int i = 0; i < 4; i++) {
            SectorElement s = (SectorElement) slices.get(i);
            assertEquals(i, s.getPointIndex());
            assertEquals(extents[i], s.getSweepAngle(), 1e-6);
            // each slice ends where the one before it started (clockwise on screen)
            assertEquals(end, (s.getStartAngle() + s.getSweepAngle()) % 360, 1e-6);
            end = s.getStartAngle();
            total += s.getSweepAngle();
        }
        assertEquals(360, total, 1e-6);
    }

    @Test
    public void anExplodedSliceMovesOutAlongItsMiddle() {
        Rectangle2D flat = firstSlice(0), exploded = firstSlice(25);
        // the first slice spans 12 to about 1 o'clock: its tip moves right and up
        assertTrue(exploded.getMinX() > flat.getMinX() + 5);
        assertTrue(exploded.getMaxY() < flat.getMaxY() - 5);
    }

    /**
     * Sets the explosion on the whole series' format and returns the bounds of slice 0's outline.
     */
    private static Rectangle2D firstSlice(int explosion) {
        ChartDocument doc = Charts.document(new PieChartRecord(), Charts.values(10, 20, 30, 40));
        DataPointFormat format = new DataPointFormat();
        format.setExplosion((short) explosion);
        doc.getSeriesList().get(0).setFormat(format);
        return Charts.elements(doc).get(0).getShape().getBounds2D();
    }

    /**
     * Faces of subtype 4 are joined into the top ellipse, and all faces into the whole pie. At an
     * elevation of 15 degrees, half-height over half-width must be sin 15°, about 0.26. The depth
     * below the top must be positive and less than the ellipse's full height.
     */
    @Test
    public void aThreeDPieIsAsDeepAsItsElevationAndShowsItsFrontWall() {
        ChartDocument doc = Charts.document(new PieChartRecord(), Charts.values(10, 20, 30, 40));
        doc.getOptions().setAxisVisible(false);
        ChartDocument2 format = doc.getGroup(0).getChartFormat(0);
        format.setSecondaryAxis(new ChartDataSource(null, null, new ValueRangeRecord()));
        format.setView3D(new View3DRecord()); // rotation 20, elevation 15
        format.setDataLabel(true); // placed at the slices' tops
        List<DataPointValue> faces = Charts.elements(doc);
        Rectangle2D top = new Rectangle2D.Double(), all = new Rectangle2D.Double();
        for (DataPointValue e : faces) {
            Rectangle2D b = e.getShape().getBounds2D();
            if (((SectorElement) e).getSubtype() == 4) top = top.isEmpty() ? b : top.createUnion(b);
            all = all.isEmpty() ? b : all.createUnion(b);
        }
        double a = top.getWidth() / 2, b = top.getHeight() / 2, depth = all.getMaxY() - top.getMaxY();
        assertEquals(Math.sin(Math.toRadians(15)), b / a, 0.02);
        assertTrue(depth > 0 && depth < 2 * b);
        // on the front wall at 7 o'clock (the third slice spans 128..236 degrees) the last face
        // painted there is that slice's curved wall, not the side of the fourth slice behind it
        Point2D front = new Point2D.Double(top.getCenterX() - a / 2, top.getCenterY() + b * Math.sqrt(0.75) + depth / 2);
        int shown = -1;
        for (DataPointValue e : faces) if (e.getShape().contains(front)) shown = e.getPointIndex();
        assertEquals(2, shown);
    }

    /**
     * Two series of four points give eight sectors, all of type 5. Each series' sectors sweep 360
     * degrees. Series 1's ring bounds must enclose series 0's and be more than 10 pixels wider.
     */
    @Test
    public void aDoughnutHasARingPerSeriesTheFirstInside() {
        List<DataPointValue> sectors = Charts.elements(Charts.document(new ChartTypeRecord(),
                Charts.values(10, 20, 30, 40), Charts.values(25, 25, 25, 25)));
        assertEquals(8, sectors.size());
        double[] total = new double[2];
        Rectangle2D[] ring = { new Rectangle2D.Double(), new Rectangle2D.Double() };
        for (DataPointValue e : sectors) {
            SectorElement s = (SectorElement) e;
            assertEquals(5, s.getType());
            total[s.getSeriesIndex()] += s.getSweepAngle();
            Rectangle2D b = s.getShape().getBounds2D();
            if (ring[s.getSeriesIndex()].isEmpty()) ring[s.getSeriesIndex()] = b;
            else Rectangle2D.union(ring[s.getSeriesIndex()], b, ring[s.getSeriesIndex()]);
        }
        assertEquals(360, total[0], 1e-6);
        assertEquals(360, total[1], 1e-6);
        assertTrue(ring[1].contains(ring[0]) && ring[1].getWidth() > ring[0].getWidth() + 10);
    }

    @Test
    public void pieOfPieSplitsTheLastPointsByPosition() {
        ChartTypeInfo record = new ChartTypeInfo((byte) 15);
        // Split mode 0 with a count of 2 splits by position.
        record.setSplit((byte) 0, (short) 2, 0, (short) 0);
        // main pie: points 0..3 and the "other" slice (index 6) of 15 + 2
        assertSplit(record, new int[] { 0, 1, 2, 3, 6 }, new int[] { 4, 5 }, 15 + 2);
    }

    @Test
    public void pieOfPieSplitsThePointsBelowAValue() {
        ChartTypeInfo record = new ChartTypeInfo((byte) 15);
        record.setSplit((byte) 1, (short) 0, 10, (short) 0);
        // 40, 8, 30, 5, 15, 2: the points under 10 go to the second pie
        assertSplit(record, new int[] { 0, 2, 4, 6 }, new int[] { 1, 3, 5 }, 8 + 5 + 2);
    }

    /** The main pie holds the main points (by value), the second pie the split ones over 360 degrees. */
    private static void assertSplit(ChartTypeInfo record, int[] main, int[] second, double other) {
        // The six values sum to 100, so a main sweep is 3.6 degrees per unit: 40 gives 144, and an
        // other slice of 17 gives 61.2. An index equal to values.length stands for the other
        // slice. Main sectors come first in the list. The second pie's sectors follow; together
        // they sweep 360 degrees and lie right of the main pie.
        Double[] values = Charts.values(40, 8, 30, 5, 15, 2);
        ChartDocument doc = Charts.document(record, values);
        doc.getGroup(0).getChartFormat(0).setDataLabel(true); // labels sit at the slices' anchor points
        List<DataPointValue> pie = Charts.elements(doc);
        assertEquals(main.length + second.length, pie.size());
        Rectangle2D mainBounds = new Rectangle2D.Double();
        for (int i = 0; i < main.length; i++) {
            SectorElement s = (SectorElement) pie.get(i);
            assertEquals(main[i], s.getPointIndex());
            assertEquals(360 * (main[i] == values.length ? other : values[main[i]]) / 100, s.getSweepAngle(), 1e-6);
            mainBounds.add(s.getShape().getBounds2D());
        }
        double sweep = 0;
        for (int i = 0; i < second.length; i++) {
            SectorElement s = (SectorElement) pie.get(main.length + i);
            assertEquals(second[i], s.getPointIndex());
            sweep += s.getSweepAngle();
            assertTrue(s.getShape().getBounds2D().getMinX() > mainBounds.getMaxX());
        }
        assertEquals(360, sweep, 1e-6);
    }

    @Test
    public void pieOfPieWithNothingSplitOffPaintsAnEmptySecondPie() {
        ChartTypeInfo record = new ChartTypeInfo((byte) 15);
        record.setSplit((byte) 0, (short) 0, 0, (short) 0);
        ChartComponent chart = new ChartComponent(Charts.document(record, Charts.values(10, 20, 30, 40)), 640, 400);
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        chart.paint(image.createGraphics());
        List<DataPointValue> elements = chart.getElements();
        DataPointValue hole = elements.get(elements.size() - 1);
        assertEquals(-1, hole.getPointIndex());
        // the circle is outlined and empty inside (the elements are painted from the model list's corner)
        ChartNode models = chart.getChartContext().getPlotView().getChartItem(0).getModels();
        Rectangle2D b = hole.getShape().getBounds2D();
        assertEquals(b.getWidth(), b.getHeight(), 1);
        assertEquals(0xFFFFFF, image.getRGB(models.getAbsoluteX() + (int) b.getCenterX(), models.getAbsoluteY() + (int) b.getCenterY()) & 0xFFFFFF);
        assertTrue((image.getRGB(models.getAbsoluteX() + (int) b.getCenterX(), models.getAbsoluteY() + (int) Math.round(b.getMinY())) & 0xFFFFFF) != 0xFFFFFF);
    }

    /**
     * A single value of -40 must give the first model a start value of 40.
     */
    @Test
    public void pieOfPieOfOnePointStartsAtIt() {
        ChartComponent chart = new ChartComponent(Charts.document(new ChartTypeInfo((byte) 15), Charts.values(-40)), 640, 400);
        assertEquals(40, DoughnutRenderer.getStartValue(chart.layoutChart().getPlotView().getChartItem(0).getModel(0)), 0);
    }

    /**
     * Elements 0 to 2 are the main pie's 40, 30 and other slice. Elements 3 and 4 are the bar
     * segments for 20 and 10, which keep a 2 to 1 height ratio. The segment for 20 sits directly
     * on top of the one for 10, right of the first slice.
     */
    @Test
    public void barOfPieStacksTheSplitPointsByValue() {
        ChartTypeInfo record = new ChartTypeInfo((byte) 15);
        record.setSecondaryType((byte) 2);
        record.setSplit((byte) 0, (short) 2, 0, (short) 0);
        List<DataPointValue> elements = Charts.elements(Charts.document(record, Charts.values(40, 30, 20, 10)));
        // main pie 40, 30 and the other slice; a bar segment for 20 and one for 10
        assertEquals(5, elements.size());
        Rectangle2D top = elements.get(3).getShape().getBounds2D(), below = elements.get(4).getShape().getBounds2D();
        assertTrue(elements.get(3) instanceof LabelElement && elements.get(4) instanceof LabelElement);
        assertEquals(2, top.getHeight() / below.getHeight(), 0.1);
        assertEquals(top.getMaxY(), below.getMinY(), 1e-6);
        assertTrue(top.getMinX() > elements.get(0).getShape().getBounds2D().getMaxX());
    }
}

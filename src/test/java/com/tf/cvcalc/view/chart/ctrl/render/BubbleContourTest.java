/*
 * These tests render bubble and contour charts into a 640x400 ChartComponent and check the shapes
 * in getElements() against the bounds and ranges of the plot's axes. bubbles() builds one series
 * with numeric X values 1..n and explicit sizes. contour() builds a grid from rows, one per
 * series, on a series axis, and levelAt() maps a point of the unit square to the level of the band
 * covering it. The legend test paints into an image so that key colours can be compared with band
 * pixels.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BubbleChartType;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.BubbleElement;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ContourElement;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.ItemList;
import com.tf.cvcalc.view.chart.ctrl.LabelContent;
import com.tf.cvcalc.view.chart.ctrl.ModelList;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import org.junit.Test;

public class BubbleContourTest {

    /** A bubble chart of one series at X 1..n; sizes are the third values. */
    private static ChartComponent bubbles(BubbleChartType type, Double[] y, Double[] sizes) {
        ChartDocument doc = Charts.document(type, y);
        // Axis 0 gets a source holding only a ValueRangeRecord, so X is placed by value rather
        // than by category.
        doc.getGroup(0).setAxis(0, new ChartDataSource(null, null, new ValueRangeRecord()));
        ChartSeries series = doc.getSeriesList().get(0);
        Double[] x = new Double[y.length];
        // Point i gets X = i + 1, which the position test recomputes from getPointIndex.
        for (int i = 0; i < x.length; i++) x[i] = i + 1.0;
        series.setXValues(x);
        series.setSizes(sizes);
        return new ChartComponent(doc, 640, 400);
    }

    private static double diameter(DataPointValue bubble) {
        // A bubble's diameter is taken as the width of its bounding box.
        return bubble.getShape().getBounds2D().getWidth();
    }

    @Test
    public void bubblesStandAtTheirXAndYValuesSizedByTheirThirdValues() {
        ChartComponent chart = bubbles(new BubbleChartType(), Charts.values(10, 30, 20), Charts.values(4, 16, 1));
        List<DataPointValue> bubbles = chart.getElements();
        assertEquals(3, bubbles.size());
        ChartItemView plot = chart.getChartContext().getPlotView().getChartItem(0);
        // Axis 0 is the horizontal axis and axis 1 the vertical one; their pixel bounds give the
        // mapping from values to positions.
        ChartAxis xAxis = plot.getAxis((byte) 0), yAxis = plot.getAxis((byte) 1);
        Rectangle xs = xAxis.getBounds(), ys = yAxis.getBounds();
        double[] y = { 10, 30, 20 };
        for (DataPointValue bubble : bubbles) {
            assertEquals(BubbleElement.class, bubble.getClass());
            Rectangle2D r = bubble.getShape().getBounds2D();
            double x = bubble.getPointIndex() + 1;
            // The expected centre is a linear map of the value from min..max onto the axis bounds;
            // Y is measured down from the top, so max is at ys.y. The tolerance is 1.5 px.
            assertEquals(xs.x + (x - xAxis.getMin()) / xAxis.getRange() * xs.width, r.getCenterX(), 1.5);
            assertEquals(ys.y + (yAxis.getMax() - y[bubble.getPointIndex()]) / yAxis.getRange() * ys.height,
                    r.getCenterY(), 1.5);
        }
        // the largest bubble spans SIZE_RATIO of the shorter axis
        assertEquals(BubbleRenderer.SIZE_RATIO * Math.min(xs.width, ys.height), diameter(bubbles.get(1)), 1.5);
    }

    @Test
    public void sizesGrowWithTheAreaOrWithTheWidthByTheSizeMode() {
        BubbleChartType type = new BubbleChartType();
        List<DataPointValue> area = bubbles(type, Charts.values(10, 20), Charts.values(10, 40)).getElements();
        // Sizes 10 and 40 differ fourfold; by area, the diameters differ by the square root of
        // that, which is 2.
        assertEquals(2, diameter(area.get(1)) / diameter(area.get(0)), 0.1);
        type.setSizeMode((byte) 2);
        List<DataPointValue> width = bubbles(type, Charts.values(10, 20), Charts.values(10, 40)).getElements();
        // After setSizeMode((byte) 2), the diameter follows the size, so the ratio is 4.
        assertEquals(4, diameter(width.get(1)) / diameter(width.get(0)), 0.1);
        // The largest bubble has the same diameter in both modes, so only the smaller bubbles
        // change between them.
        assertEquals(diameter(area.get(1)), diameter(width.get(1)), 1);
    }

    @Test
    public void aNegativeBubbleIsHiddenUnlessNegativesAreShown() {
        BubbleChartType type = new BubbleChartType();
        List<DataPointValue> hidden = bubbles(type, Charts.values(10, 20), Charts.values(10, -10)).getElements();
        // The element for the negative size still exists, but it has zero diameter.
        assertEquals(0, diameter(hidden.get(1)), 0);
        type.setShowNegative(true);
        List<DataPointValue> shown = bubbles(type, Charts.values(10, 20), Charts.values(10, -10)).getElements();
        assertTrue(diameter(shown.get(0)) > 0);
        // With negatives shown, -10 is drawn as large as 10.
        assertEquals(diameter(shown.get(0)), diameter(shown.get(1)), 0);
    }

    @Test
    public void aPointThatIsNotDrawnHasNoLabel() {
        // the second point has no X value, the third no size: neither has a bubble, nor a label
        ChartComponent chart = bubbles(new BubbleChartType(), Charts.values(10, 30, 20, 15), Charts.values(4, 16, Double.NaN, 9));
        // The X value and the data-label flag are changed after the component is built; the test
        // expects getElements and the labels to reflect these changes.
        chart.getDocument().getSeriesList().get(0).getXValues()[1] = null;
        chart.getDocument().getGroup(0).getChartFormat(0).setDataLabel(true);
        // Four points lose two: point 1 has no X and point 2 has a NaN size.
        assertEquals(2, chart.getElements().size());
        DataSeries labels = chart.getChartContext().getPlotView().getChartItem(0).getModel(0).getPrimaryLabels();
        assertEquals(2, labels.getChildCount());
        // The labels keep their original point indices, 0 and 3, not the positions 0 and 1.
        assertEquals(0, ((DataLabel) labels.getItem(0)).getPointIndex());
        assertEquals(3, ((DataLabel) labels.getItem(1)).getPointIndex());
    }

    /** A contour chart over rows of values (one per series), with its series axis. */
    private static ChartComponent contour(Double[]... rows) {
        ChartDocument doc = Charts.document(new ChartTypeInfo((byte) 10), rows);
        // Axis 2, the series axis, gets a category range so that the rows are spread along the
        // vertical direction.
        doc.getGroup(0).setAxis(2, new ChartDataSource(new CategoryRangeRecord(0), null, new ValueRangeRecord()));
        return new ChartComponent(doc, 640, 400);
    }

    /** The level of the band drawn over a point of the grid (x, y from 0 to 1, y up), -1 if none. */
    private static int levelAt(ChartComponent chart, double x, double y) {
        List<DataPointValue> bands = chart.getElements();
        ChartItemView plot = chart.getChartContext().getPlotView().getChartItem(0);
        // The grid spans the category axis width and the series axis height, in the coordinates
        // the band shapes use.
        int w = plot.getAxis((byte) 0).getBounds().width, h = plot.getAxis((byte) 2).getBounds().height;
        for (DataPointValue band : bands) {
            // y is flipped because screen y grows downward; the first band in list order that
            // contains the point decides the level.
            if (band.getShape().contains(x * w, (1 - y) * h)) return band.getPointIndex();
        }
        return -1;
    }

    @Test
    public void contourBandsFollowTheGridValues() {
        // A 3x3 grid that is 0 everywhere except a 10 at its centre.
        ChartComponent chart = contour(Charts.values(0, 0, 0), Charts.values(0, 10, 0), Charts.values(0, 0, 0));
        for (DataPointValue band : chart.getElements()) assertEquals(ContourElement.class, band.getClass());
        assertEquals(9, levelAt(chart, 0.49, 0.51));
        assertEquals(0, levelAt(chart, 0.02, 0.02));
        assertEquals(0, levelAt(chart, 0.98, 0.98));
        // This point lies just over halfway from the left edge to the peak, and close to the
        // middle row, so its value falls in band 5.
        assertEquals(5, levelAt(chart, 0.275, 0.49));
    }

    @Test
    public void contourBandsAreCutAtEachMajorUnitOfTheValueAxis() {
        ChartComponent chart = contour(Charts.values(0, 0, 0), Charts.values(10, 10, 10));
        // The value axis is cut every 5 units, so the range 0..10 yields two levels.
        chart.getDocument().getGroup(0).getAxis(1).getValueRange().setMajorUnit(5);
        List<DataPointValue> bands = chart.getElements();
        // two levels in each of the two cells
        assertEquals(4, bands.size());
        int h = chart.getChartContext().getPlotView().getChartItem(0).getAxis((byte) 2).getBounds().height;
        for (DataPointValue band : bands) {
            Rectangle2D r = band.getShape().getBounds2D();
            assertEquals(h / 2.0, r.getHeight(), 1.5);
            // Level 0 fills the lower half, from y = h/2; level 1 fills the upper half, from y 0.
            assertEquals(band.getPointIndex() == 0 ? h / 2.0 : 0, r.getY(), 1.5);
        }
    }

    @Test
    public void aCellsBandPolygonTakenAgainFromThePoolKeepsNoOldBounds() {
        // a polygon of one or two points in a later cell made an empty band when its earlier bounds stayed
        ChartComponent chart = contour(Charts.values(10, 20, 30, 25), Charts.values(15, 5, 20, 12), Charts.values(7, 14, 21, 28));
        for (DataPointValue band : chart.getElements()) assertFalse(band.getShape().getBounds2D().isEmpty());
    }

    @Test
    public void aValueAxisOfNoWholeNumberOfMajorUnitsCutsTheBandsAtItsUnits() {
        // 0 to 35 by 10: bands 0-10, 10-20 and 20-30, which takes the values above 30 too
        ChartComponent chart = contour(Charts.values(0, 0), Charts.values(33, 33));
        ValueRangeRecord range = chart.getDocument().getGroup(0).getAxis(1).getValueRange();
        range.setMin(0);
        range.setMax(35);
        range.setMajorUnit(10);
        List<DataPointValue> bands = chart.getElements();
        assertEquals(3, bands.size());
        int h = chart.getChartContext().getPlotView().getChartItem(0).getAxis((byte) 2).getBounds().height;
        Rectangle2D middle = bands.get(1).getShape().getBounds2D();
        assertEquals(1, bands.get(1).getPointIndex());
        // The values rise linearly from 0 to 33 up the height, so the 10-20 band spans from 10/33
        // to 20/33 of the height, measured from the bottom.
        assertEquals(h * (1 - 20 / 33.0), middle.getMinY(), 1.5);
        assertEquals(h * (1 - 10 / 33.0), middle.getMaxY(), 1.5);
    }

    @Test
    public void aSingleSeriesContourHasNoCellsToDraw() {
        // One row forms no cell, since a cell needs two adjacent rows.
        assertEquals(0, contour(Charts.values(1, 2, 3)).getElements().size());
    }

    @Test
    public void aReversedCategoryAxisMirrorsTheBands() {
        // The lowest corner, 0, is at the bottom left, and the highest, 10, is at the top right.
        ChartComponent chart = contour(Charts.values(0, 5), Charts.values(5, 10));
        assertEquals(0, levelAt(chart, 0.02, 0.02));
        chart = contour(Charts.values(0, 5), Charts.values(5, 10));
        // Reversing axis 0 mirrors the grid left to right, so the 0 moves to the bottom right and
        // the 10 to the top left.
        chart.getDocument().getGroup(0).getAxis(0).getValueRange().setReversed(true);
        assertEquals(0, levelAt(chart, 0.98, 0.02));
        assertEquals(9, levelAt(chart, 0.02, 0.98));
    }

    @Test
    public void aContourLegendHasAnEntryPerBandKeyedInTheBandsColour() {
        ChartComponent chart = contour(Charts.values(0, 0), Charts.values(15, 15));
        // 0..15 by 5 gives three bands, and so three legend entries.
        chart.getDocument().getGroup(0).getAxis(1).getValueRange().setMajorUnit(5);
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        // Painting lays out the legend and fills the pixels that are sampled below.
        chart.paint(image.createGraphics());
        ItemList entries = chart.getChartContext().getLegend().getItems();
        ChartItemView plot = chart.getChartContext().getPlotView().getChartItem(0);
        ModelList grid = plot.getModels();
        int w = plot.getAxis((byte) 0).getBounds().width, h = plot.getAxis((byte) 2).getBounds().height;
        assertEquals(3, entries.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Each entry's symbol is its band's range, such as "0-5", "5-10" and "10-15".
            assertEquals(5 * i + "-" + 5 * (i + 1), entries.getItem(i).getSymbol());
            LabelContent key = entries.getItem(i).getLabel();
            // the band of level i is the i-th third of the grid from the bottom
            assertEquals(image.getRGB(key.getAbsoluteX() + key.getBounds().width / 2, key.getAbsoluteY() + key.getBounds().height / 2),
                    image.getRGB(grid.getAbsoluteX() + w / 2, grid.getAbsoluteY() + h - (2 * i + 1) * h / 6));
        }
    }

    @Test
    public void aContourOfDecimalsIsCutAtEveryLevel() {
        ChartComponent chart = contour(Charts.values(0.1, 0.25, 0.3), Charts.values(0.2, 0.05, 0.15), Charts.values(0.3, 0.1, 0.2));
        // The top-left corner holds 0.3, the largest value, and the point just above the centre
        // lies a little over 0.05; levels 5 and 1 match bands 0.05 wide starting from 0.
        assertEquals(5, levelAt(chart, 0.02, 0.98));
        assertEquals(1, levelAt(chart, 0.5, 0.52));
    }
}

/*
 * Lays charts out through ChartComponent at a given size and checks where the views land. The
 * checks cover legend sides and wrapping, charts with no series, a deleted axis or empty data,
 * title placement, data labels beside bars, line and radar points, the data table under the plot,
 * and a fitted, zoomed layout. Most assertions turn node bounds into chart coordinates with
 * absolute() and compare them with the first chart item's plot area. Every chart is built by
 * Charts.document, so categories are named C1 onward and series S1 onward.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.cvcalc.doc.chart.AxisText;
import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartDocument3;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.PositionRecord;
import com.tf.cvcalc.doc.chart.rec.TextRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.PieChartRecord;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartNode;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.ItemList;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;
import com.tf.cvcalc.view.chart.ctrl.TableView;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import org.junit.Test;

public class LayoutTest {
    private static ChartDocument columns(BarChartRecord record) {
        // Two series of three values, so six bars when laid out.
        return Charts.document(record, Charts.values(12, 19, 7), Charts.values(8, 11, 14));
    }

    private static ChartContext layout(ChartDocument doc) {
        return new ChartComponent(doc, 640, 400).layoutChart();
    }

    private static Rectangle absolute(ChartNode node) {
        // A node's bounds are relative to its parent; its absolute position with its own width and
        // height gives the rectangle in chart coordinates.
        return new Rectangle(node.getAbsoluteX(), node.getAbsoluteY(), node.getBounds().width, node.getBounds().height);
    }

    @Test
    public void theLegendAtEachPositionLandsOnThatSideOfThePlot() {
        // Positions 0 to 4 are each checked once, each on a fresh document and layout.
        for (byte position = 0; position <= 4; position++) {
            ChartDocument doc = columns(new BarChartRecord((byte) 0));
            doc.setLegend(new ChartDocument3(position, new Rectangle()));
            ChartContext root = layout(doc);
            Rectangle legend = absolute(root.getLegend());
            Rectangle plot = absolute(root.getPlotView().getChartItem(0).getPlotArea());
            String at = "position " + position + ": legend " + legend + " plot " + plot;
            assertTrue(at, legend.width > 0 && legend.height > 0);
            switch (position) {
                // Position 0 puts the legend below the plot, 2 above it, 4 to its left and 3 to
                // its right.
                case 0: assertTrue(at, legend.y >= plot.y + plot.height); break;
                case 2: assertTrue(at, legend.y + legend.height <= plot.y); break;
                case 4: assertTrue(at, legend.x + legend.width <= plot.x); break;
                case 3: assertTrue(at, legend.x >= plot.x + plot.width); break;
                // The remaining position, 1, must be right of the plot and end above its top edge.
                default: assertTrue(at, legend.x >= plot.x + plot.width && legend.y + legend.height <= plot.y);
            }
            // the entries run across at the top and bottom, one under another elsewhere
            boolean across = position == 0 || position == 2;
            Rectangle first = root.getLegend().getItems().getItem(0).getBounds(), second = root.getLegend().getItems().getItem(1).getBounds();
            assertEquals(at, across, second.x >= first.x + first.width);
            // Across means the second entry starts right of the first; otherwise it starts below
            // the first.
            assertEquals(at, !across, second.y >= first.y + first.height);
        }
    }

    @Test
    public void aLegendTooWideForOneRowWrapsInsideTheChart() {
        Double[][] rows = new Double[12][];
        // Twelve series of two values each, so the legend has twelve entries to lay out in a chart
        // only 300 wide.
        for (int s = 0; s < rows.length; s++) rows[s] = Charts.values(s + 1, 2);
        ChartDocument doc = Charts.document(new BarChartRecord((byte) 0), rows);
        doc.setLegend(new ChartDocument3((byte) 0, new Rectangle()));
        ChartContext root = new ChartComponent(doc, 300, 400).layoutChart();
        ItemList items = root.getLegend().getItems();
        int rowsSeen = 1;
        for (int i = 0; i < items.getChildCount(); i++) {
            Rectangle entry = absolute(items.getItem(i));
            assertTrue(entry.toString(), entry.x >= 0 && entry.x + entry.width <= 300 && entry.y + entry.height <= 400);
            // A new row is counted each time an entry's absolute y is below the previous entry's.
            // Every entry must also stay inside the 300 x 400 chart.
            if (i > 0 && entry.y > items.getItem(i - 1).getAbsoluteY()) rowsSeen++;
        }
        assertTrue("rows " + rowsSeen, rowsSeen > 1);
        // Even after wrapping, the legend must start at or below the bottom of the plot area.
        assertTrue(absolute(root.getLegend()).y >= absolute(root.getPlotView().getChartItem(0).getPlotArea()).y + root.getPlotView().getChartItem(0).getPlotArea().getBounds().height);

        // rows after the first that are no wider than it: the legend is no taller than its rows and one more
        rows = new Double[20][];
        for (int s = 0; s < rows.length; s++) rows[s] = Charts.values(s + 1, 2);
        doc = Charts.document(new BarChartRecord((byte) 0), rows);
        doc.setLegend(new ChartDocument3((byte) 0, new Rectangle()));
        root = new ChartComponent(doc, 300, 400).layoutChart();
        Rectangle last = root.getLegend().getItems().getItem(rows.length - 1).getBounds();
        // The last entry's y is relative to the legend. The legend's height may be at most that y
        // plus two entry heights: its last row and one more.
        assertTrue(root.getLegend().getBounds() + " last " + last, root.getLegend().getBounds().height <= last.y + 2 * last.height);
    }

    @Test
    public void aChartWithoutSeriesOrSeriesAxisOrSecondGroupDataStillLaysOut() {
        // a contour with no series yet
        ChartDocument doc = Charts.document(new ChartTypeInfo((byte) 10), new Double[3]);
        doc.getSeriesList().clear();
        doc.getGroup(0).getChartFormat(0).getSeriesList().clear();
        // The series are cleared from both the document and its format, and axis 2 gets a
        // category-range source. The layout must then yield no elements rather than fail.
        doc.getGroup(0).setAxis(2, new ChartDataSource(new CategoryRangeRecord(0), null, new ValueRangeRecord()));
        assertTrue(Charts.elements(doc).isEmpty());

        // columns whose category axis is deleted, laid out flat without a series axis
        doc = columns(new BarChartRecord((byte) 0));
        // With the category axis deleted, the six bars must still appear, each with a positive
        // height.
        doc.getGroup(0).getAxis(0).setDeleted(true);
        List<DataPointValue> bars = Charts.elements(doc);
        assertEquals(6, bars.size());
        for (DataPointValue bar : bars) assertTrue(bar.getShape().getBounds2D().getHeight() > 0);

        // a pie beside a doughnut whose series has no values yet
        doc = Charts.document(new PieChartRecord(), Charts.values(1, 2, 3));
        ChartGroup second = new ChartGroup();
        ChartDocument2 rings = new ChartDocument2(new ChartTypeRecord());
        second.addChartFormat(rings);
        doc.addGroup(second);
        // values() turns each NaN into null, so the doughnut series has no values. Only the pie's
        // three slices come out as elements.
        ChartSeries empty = new ChartSeries("E", Charts.values(Double.NaN, Double.NaN, Double.NaN));
        doc.addSeries(empty);
        rings.addSeries(empty);
        assertEquals(3, Charts.elements(doc).size());
    }

    @Test
    public void aTitleIsCentredAboveThePlotOrPutWhereTheDocumentPlacesIt() {
        ChartDocument doc = columns(new BarChartRecord((byte) 0));
        doc.setTitle(new AxisText(new TextRecord("Sales", 0, 0), new PositionRecord(0, 0, 0, 0), null));
        ChartContext root = layout(doc);
        Rectangle title = absolute(root.getTitle());
        // A title with position record zeros is centred on the chart's middle, x 320, within one
        // pixel, and must end above the plot area.
        assertEquals(320, title.x + title.width / 2, 1);
        assertTrue(title.width > 0 && title.y + title.height <= absolute(root.getPlotView().getChartItem(0).getPlotArea()).y);

        // a moved title: its text record gives the place in 1/4000 of the chart
        doc.setTitle(new AxisText(new TextRecord("Sales", 2000, 1000), new PositionRecord(1, 1, 0, 0), null));
        // Text-record offsets are in 1/4000 of the chart: 2000 of 640 gives x 320, and 1000 of 400
        // gives y 100.
        assertEquals(new java.awt.Point(320, 100), layout(doc).getTitle().getBounds().getLocation());
    }

    /** Each label stands just beyond its bar's value end, centred on the bar. */
    private static void assertLabelsByTheirBars(ChartContext root, boolean horizontal) {
        ChartItemView item = root.getPlotView().getChartItem(0);
        // Primary labels of the first model: one per value, so 2 series times 3 points gives 6.
        DataSeries labels = item.getModel(0).getPrimaryLabels();
        assertEquals(6, labels.getChildCount());
        for (int i = 0; i < labels.getChildCount(); i++) {
            DataLabel label = (DataLabel) labels.getItem(i);
            Rectangle2D bar = item.getModel(0).getContext().getElement(label.getSeriesIndex(), label.getPointIndex()).getShape().getBounds2D();
            Rectangle r = label.getBounds();
            String at = "label " + label.getText() + " " + r + " bar " + bar;
            if (horizontal) {
                assertEquals(at, bar.getCenterY(), r.getCenterY(), 1);
                // For bars, the label's centre y matches the bar's within a pixel. Its left edge
                // lies between the bar's right end and one label-height beyond it.
                assertTrue(at, bar.getMaxX() <= r.getMinX() && r.getMinX() <= bar.getMaxX() + r.height);
            } else {
                assertEquals(at, bar.getCenterX(), r.getCenterX(), 1);
                // For columns, the label's bottom lies between the bar's top and one label-height
                // above it.
                assertTrue(at, bar.getMinY() - r.height <= r.getMaxY() && r.getMaxY() <= bar.getMinY());
            }
        }
    }

    @Test
    public void aDataLabelSitsByItsPoint() {
        ChartDocument doc = columns(new BarChartRecord((byte) 0));
        // Data labels are switched on in the chart format, not in the document.
        doc.getGroup(0).getChartFormat(0).setDataLabel(true);
        assertLabelsByTheirBars(layout(doc), false);

        BarChartRecord bars = new BarChartRecord((byte) 0);
        bars.setHorizontal(true);
        doc = columns(bars);
        doc.getGroup(0).getChartFormat(0).setDataLabel(true);
        assertLabelsByTheirBars(layout(doc), true);

        // a line's label stands beside its point, not half a category away
        doc = Charts.document(new ChartTypeInfo((byte) 2), Charts.values(12, 19, 7));
        doc.getGroup(0).getChartFormat(0).setDataLabel(true);
        ChartItemView line = layout(doc).getPlotView().getChartItem(0);
        DataSeries labels = line.getModel(0).getPrimaryLabels();
        for (int i = 0; i < labels.getChildCount(); i++) {
            Rectangle r = ((DataLabel) labels.getItem(i)).getBounds();
            Point2D p = ((SliceLabel) line.getModel(0).getContext().getElement(0, i)).getLocation();
            // Chart type 2 with one series. Each label's x range, widened by 8 pixels on each
            // side, must contain its point's x.
            assertTrue("label " + r + " point " + p, r.getMinX() - 8 <= p.getX() && p.getX() <= r.getMaxX() + 8);
        }

        // a radar's value labels (apart from its category names around it) touch their points on every side
        doc = Charts.document(new ChartTypeInfo((byte) 9), Charts.values(3, 45, 97, 60));
        doc.getGroup(0).getChartFormat(0).setDataLabel(true);
        ChartItemView radar = layout(doc).getPlotView().getChartItem(0);
        // Chart type 9 with four values; the secondary labels are checked, and there must be one
        // per value.
        labels = radar.getModel(0).getSecondaryLabels();
        assertEquals(4, labels.getChildCount());
        for (int i = 0; i < labels.getChildCount(); i++) {
            Rectangle r = new Rectangle(((DataLabel) labels.getItem(i)).getBounds());
            Point2D p = ((SliceLabel) radar.getModel(0).getContext().getElement(0, i)).getLocation();
            r.grow(8, 8);
            // Each label's bounds, grown by 8 pixels on every side, must contain its point.
            assertTrue("label " + r + " point " + p, r.contains(p));
        }
    }

    @Test
    public void theDataTableHasACellPerValueUnderItsCategory() {
        ChartDocument doc = columns(new BarChartRecord((byte) 0));
        doc.getOptions().setDataTable(true);
        ChartContext root = layout(doc);
        TableView table = root.getPlotView().getDataTable();
        assertArrayEquals(new String[] { "C1", "C2", "C3" }, table.labels);
        // Category names head the table, and the cells hold each series' values as text in series
        // order, with whole numbers written without a decimal part.
        assertArrayEquals(new String[][] { { "12", "19", "7" }, { "8", "11", "14" } }, table.cells);
        // the columns run under the plot, one per category, below it and inside the chart
        Rectangle plot = root.getPlotView().getChartItem(0).getPlotArea().getBounds();
        Rectangle cells = new Rectangle(table.dataRect);
        // The cell rectangle is relative to the plot view, so it is shifted by the plot view's
        // absolute position before it is compared.
        cells.translate(root.getPlotView().getAbsoluteX(), root.getPlotView().getAbsoluteY());
        assertEquals(absolute(root.getPlotView().getChartItem(0).getPlotArea()).x, cells.x, 1);
        assertEquals(plot.width / 3.0, table.cellRect.width, 1);
        assertTrue(cells.y >= absolute(root.getPlotView().getChartItem(0).getPlotArea()).y + plot.height);
        // The cells start at the plot area's left edge, each is a third of the plot width within a
        // pixel, and they sit below the plot. Both series rows must end inside the 400-pixel
        // height.
        assertTrue(cells.y + 2 * table.cellRect.height <= 400);
        // a row per series beside the cells, keyed like the legend
        assertEquals(2, table.getLabelGroup().getItems().getChildCount());
        // Two series give two keyed rows, which must end at or left of the cells.
        assertTrue(absolute(table.getLabelGroup()).x + table.getLabelGroup().getBounds().width <= cells.x);
    }

    @Test
    public void aFittedChartScalesItsViews() {
        ChartDocument doc = columns(new BarChartRecord((byte) 0));
        doc.setTitle(new AxisText(new TextRecord("Sales", 0, 0), new PositionRecord(0, 0, 0, 0), null));
        ChartContext plain = layout(doc);
        ChartComponent chart = new ChartComponent(doc, 640, 400);
        chart.getFitter().setTargetSize(320, 200);
        ChartContext fitted = chart.layoutChart();
        // Laying out 640 x 400 for a 320 x 200 target gives a zoom of 2.
        assertEquals(2f, fitted.getZoom(), 0f);
        assertEquals(2 * plain.getTitle().getBounds().height, fitted.getTitle().getBounds().height, 2);
        assertEquals(2 * plain.getLegend().getBounds().width, fitted.getLegend().getBounds().width, 4);
        assertEquals(2 * plain.getLegend().getBounds().height, fitted.getLegend().getBounds().height, 4);
        // The fitted title and legend are twice the plain ones in size, and the title's y is
        // doubled too. The tolerances of 2, 4, 4 and 1 pixels allow for rounding.
        assertEquals(2 * plain.getTitle().getBounds().y, fitted.getTitle().getBounds().y, 1);
        // once the target size is cleared, the next layout is the plain one
        chart.getFitter().clearTargetSize();
        // Clearing the target size makes the next layoutChart on the same component give the plain
        // legend width again.
        assertEquals(plain.getLegend().getBounds().width, chart.layoutChart().getLegend().getBounds().width);
    }
}

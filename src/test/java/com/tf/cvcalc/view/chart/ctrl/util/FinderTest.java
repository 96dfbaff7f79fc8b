/*
 * Checks that ChartItemFinder resolves ChartItemKey lookups to the items of a laid-out bar chart,
 * and that ChartItemTypes maps item ids to types. Each lookup goes through the find helper against
 * the chart held in root.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.doc.chart.util.ChartItemKey;
import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ChartData;
import com.tf.cvcalc.view.chart.Charts;
import com.tf.cvcalc.view.chart.ctrl.AxisList;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartItem;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import org.junit.Test;

public class FinderTest {
    /**
     * Two series of three values, laid out at 640 by 400. JUnit builds a fresh instance for each
     * test, so reassigning root in one test does not reach the others.
     */
    private ChartContext root = new ChartComponent(Charts.document(new BarChartRecord((byte) 0),
            Charts.values(10, 20, 30), Charts.values(15, 5, 25)), 640, 400).layoutChart();

    /** Item id; chart item 0, first model; axis, index and part as given. */
    private ChartItem find(int id, int axis, int index, int part) {
        ChartData data = root.getData();
        return ChartItemFinder.findChartItem(data, new ChartItemKey((byte) id, 0, 0, (byte) axis, index, -1, part));
    }

    @Test
    public void findsTheSeriesPointAndAxisTheLayoutPlaced() {
        ChartItemView item = root.getPlotView().getChartItem(0);
        assertSame(item, find(106, 0, 0, 0));
        DataPointValue point = (DataPointValue) find(21, 0, 1, 2);
        assertEquals(1, point.getSeriesIndex());
        assertEquals(2, point.getPointIndex());
        assertTrue(item.getModel(0).getContext().getElements().contains(point));
        assertTrue(point.getShape().getBounds().height > 0);
        assertSame(item.getAxis((byte) 1), find(101, 1, 0, 0));
        assertTrue(item.getAxis((byte) 1).getBounds().height > 0);
    }

    /** The axis items are the chart's axes, with a legend and without one. */
    @Test
    public void axisItemsAreTheChartsAxesWithOrWithoutALegend() {
        ChartDocument doc = Charts.document(new BarChartRecord((byte) 0), Charts.values(10, 20, 30));
        doc.setLegend(null);
        // root is switched to each chart in turn because find reads from it; the second chart has
        // one series and no legend.
        for (ChartContext chart : new ChartContext[] { root, new ChartComponent(doc, 640, 400).layoutChart() }) {
            root = chart;
            AxisList axes = chart.getPlotView().getChartItem(0).getAxisList();
            assertSame(axes, find(107, 0, 0, 0));
            assertSame(axes.getItem(1), find(10, 0, 1, 0));
            assertSame(axes.getItem(1).getAxisLine(), find(11, 0, 1, 0));
            assertSame(chart.getPlotView().getChartItem(0).getAxis((byte) 1), find(101, 1, 0, 0));
        }
    }

    @Test
    public void noItemIsNullAndAnUnknownIdIsRefused() {
        assertNull(find(-1, 0, 0, 0));
        try {
            find(25, 0, 0, 0);
            fail("item id 25");
        } catch (IllegalArgumentException expected) {
        }
        try {
            ChartItemTypes.mapItemToType((byte) 99);
            fail("item id 99");
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The finder reaches each member through its container; the member's type is one deeper. */
    @Test
    public void aMemberIsTypedOneBelowItsContainer() {
        // Each pair is a container id and a member id; for example, member 21's type must be one
        // more than container 104's.
        int[][] containerMember = { { 0, 1 }, { 7, 24 }, { 104, 21 }, { 111, 20 } };
        for (int[] pair : containerMember) {
            assertEquals("item " + pair[1], ChartItemTypes.mapItemToType((byte) pair[0]) + 1,
                    ChartItemTypes.mapItemToType((byte) pair[1]));
        }
    }
}

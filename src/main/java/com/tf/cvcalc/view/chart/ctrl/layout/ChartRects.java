/*
 * Supplies size rectangles for the legend, title, series names, axis and inner plot. Each is
 * derived from the context's layout bounds and a margin of 15 units scaled by zoom. Each getter
 * fills and returns one shared static Rectangle, so the next call to the same getter overwrites
 * the earlier result, and a caller that keeps it must copy it. Only width and height are set,
 * except in getItemRect, which first copies the whole bounds, including position.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ItemList;
import com.tf.cvcalc.view.chart.ctrl.ItemView;

import java.awt.Rectangle;

public class ChartRects {

    private static Rectangle legendRect = new Rectangle();
    private static Rectangle titleRect = new Rectangle();
    private static Rectangle fullRect = new Rectangle();
    private static Rectangle seriesRect = new Rectangle();
    private static Rectangle innerRect = new Rectangle();

    private ChartRects() { }

    /**
     * Returns the margin size.
     * 
     * @param chartContext the chart context.
     * 
     * @return the margin size.
     */
    private static int margin(ChartContext chartContext) {
        // Truncates toward zero: zoom 1.0 gives 15, and zoom 1.5 gives 22.
        return (int) (chartContext.getZoom() * 15);
    }
    
    // Legend
    public static Rectangle getItemRect(ChartContext context, AxisGroup group) {
        // A wrapped legend gets 90% of the width less two margins and half the height less one
        // margin. Alignment 1 gets a third of the width and half the height less a margin. Any
        // other alignment gets a third of the width and the full height less two margins; for
        // example, 600x400 at zoom 1 gives 200x370.
        Rectangle rect = context.getLayoutBounds();
        legendRect.setBounds(rect);
        byte oldAlign = group.getAlignment();
        if (ItemLayout.isWrapped(group)) {
            legendRect.width = (int) (rect.width * 0.9 - margin(context) * 2);
            legendRect.height = (int) (rect.height * 0.5f - margin(context));
        } else if (oldAlign == 1) {
            legendRect.width = (int) (rect.width * 0.33333334f);
            legendRect.height = (int) (rect.height * 0.5f - margin(context));
        } else {
            legendRect.width = (int) (rect.width * 0.33333334f);
            legendRect.height = rect.height - margin(context) * 2;
        }
        return legendRect;
    }

    protected static int maxExtent(ItemList items, boolean horizontal) {
        // Returns the largest layout width or height among the items, or 0 for an empty list.
        int maxExtent = 0;
        for (int i = 0, n = items.getChildCount(); i < n; i++) {
            int extent = horizontal ? ((ItemView) items.getChild(i)).getLayoutBounds().width
                    : ((ItemView) items.getChild(i)).getLayoutBounds().height;
            maxExtent = extent > maxExtent ? extent : maxExtent;
        }
        return maxExtent;
    }

    // Title
    public static Rectangle getTitleRect(ChartContext context) {
        Rectangle rect = context.getLayoutBounds();
        // Full width less two margins, and half the height less one margin.
        titleRect.width = rect.width - margin(context) * 2;
        titleRect.height = (int) (rect.height * 0.5f - margin(context));
        return titleRect;
    }

    // Series Name
    public static Rectangle getSeriesRect(ChartContext context, ChartAxis axis) {
        Rectangle rect = context.getLayoutBounds();
        // Orientation 1 gives a quarter of the width and two thirds of the height, less margins;
        // other orientations swap the proportions. For example, 800x600 at zoom 1 with orientation
        // 1 gives 170x370.
        if (axis.getOrientation() == 1) {
            seriesRect.width = rect.width / 4 - margin(context) * 2;
            seriesRect.height = (int) (rect.height * 0.6666667f - margin(context) * 2);
        } else {
            seriesRect.width = (int) (rect.width * 0.6666667f - margin(context) * 2);
            seriesRect.height = rect.height / 4 - margin(context) * 2;
        }

        return seriesRect;
    }

    // axis
    public static Rectangle getAxisRect(ChartContext context) {
        Rectangle rect = context.getLayoutBounds();
        // Full width and half the height of the layout bounds.
        fullRect.width = rect.width;
        fullRect.height = (int) (rect.height * 0.5f);
        return fullRect;
    }

    // Plot Outer
    public static Rectangle getSeriesInnerRect(ChartContext context, ChartAxis axis) {
        Rectangle rect = context.getLayoutBounds();
        // A quarter of the layout width and height, so 800x600 gives 200x150.
        if (axis.getOrientation() == 1) {
            innerRect.width = rect.width / 4;
            innerRect.height = rect.height / 4;
        } else {
            innerRect.width = rect.width / 4;
            innerRect.height = rect.height / 4;
        }
        return innerRect;
    }
}

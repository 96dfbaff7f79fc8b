/*
 * Lays out a chart's plot region in two passes that share state only through the bounds stored on
 * the views. setChart sizes the item list and every item's axis view to the plot view, resets
 * axes, and picks a layout per item. Category items have axis pairs fitted by alignGroupPair;
 * square-plot items get a centered square from layoutSeries. It then moves each model list to its
 * origin, lays the models out and hands off to DataLabelLayout. finishLayout then builds axis
 * lines, scales, tick labels and gridlines through a 3D, flat or default path. Last it re-lays the
 * models, fits them and finishes the label layout.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.ChartDataSource;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.view.chart.ctrl.AxisList;
import com.tf.cvcalc.view.chart.ctrl.AxisRenderer;
import com.tf.cvcalc.view.chart.ctrl.AxisView;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.ItemList2;
import com.tf.cvcalc.view.chart.ctrl.ModelList;
import com.tf.cvcalc.view.chart.ctrl.PlotView;
import com.tf.cvcalc.view.chart.ctrl.TableView;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DSettings;
import com.tf.cvcalc.view.chart.ctrl.util.ChartGeometry;
import com.tf.cvcalc.view.chart.ChartMetrics;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * Arranges the plot area: the bounds of every chart item and its axis view,
 * the position and scale of each axis, and the placement of the models.
 */
public class ChartPlotLayout extends AbstractChartLayout {
    /**
     * Data-label layout that shares this layout's parent manager. Its setChart and finishLayout
     * run after this class's own steps, and layoutSeries asks it to place labels before reading
     * their sizes.
     */
    private DataLabelLayout labelLayout;

    public ChartPlotLayout(ChartLayoutManager parent) {
        super(parent);
        labelLayout = new DataLabelLayout(parent);
    }

    /**
     * The order matters: sizeGroups must set the axis view bounds that layoutAxes reads through
     * axisLength. positionItems reads the axis list bounds only after the axes have been arranged.
     * The label layout runs last so it sees final positions.
     */
    public void setChart(ChartContext ctx) {
        sizeGroups(ctx);
        resetAxes(ctx);
        layoutAxes(ctx);
        positionItems(ctx);
        labelLayout.setChart(ctx);
    }

    /**
     * layoutGroups moves each axis list and builds its lines before updateLabels reads those axis
     * list bounds to move the model lists. fitModels then runs on the re-laid-out models.
     */
    public void finishLayout(ChartContext ctx) {
        layoutGroups(ctx);
        updateLabels(ctx);
        refreshGroups(ctx);
        labelLayout.finishLayout(ctx);
    }

    /**
     * Moves each item's model list to the origin of its axes (or of its
     * axis view when it has no axes) and lays out every model.
     */
    private void positionItems(ChartContext ctx) {
        ItemList2 group = ctx.getPlotView().getChartItems();

        int groupCount = group.getChildCount();
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView item = (ChartItemView) group.getItem(i);

            // Without axes the axis view gives the origin.
            ModelList models = item.getModels();
            // The axis list bounds are used whenever the item has at least one axis, even if its
            // axis view was moved separately.
            Rectangle pos = null;
            if ( item.getAxisList().getChildCount() == 0 ){
                pos = item.getPlotArea().getBounds();
            } else {
                pos = item.getAxisList().getBounds();
            }
            models.setLocation(pos.x, pos.y);

            // Models are laid out only after setLocation, so the list's new origin is already in
            // place when each model lays itself out.
            for (int j = 0; j < models.getChildCount(); j += 1) {
                ChartModel chartModel = (ChartModel) models.getItem(j);
                chartModel.layout();
            }
        }
    }

    /**
     * Sizes the item list to the plot area (less the table height when one is
     * shown) and gives every item and its axis view that full size.
     */
    private void sizeGroups(ChartContext ctx) {
        ItemList2 group = ctx.getPlotView().getChartItems();

        // Despite its name, this holds the plot view height, reduced by the data table's height
        // when one is shown. Example: plot height 300 with a 60-high table gives items 240 high.
        int legendDisplacement = ctx.getPlotView().getBounds().height;
        // The table height is subtracted only when the plot view has a data table and
        // hasLegendOnly is false; otherwise the full height is used.
        if (ctx.getPlotView().hasDataTable() && !hasLegendOnly(ctx)) {
            legendDisplacement -= ctx.getPlotView().getDataTable().getBounds().height;
        }
        group.setSize(ctx.getPlotView().getBounds().width, legendDisplacement);

        int groupCount = group.getChildCount();
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView group_i = (ChartItemView) group.getItem(i);
            AxisView axisView = group_i.getPlotArea();

            // Every item and its axis view restart at (0,0) with the full list size. Later steps
            // only shrink or move the axis view from here.
            group_i.setBounds(0, 0, group.getBounds().width, group.getBounds().height);
            axisView.setBounds(0, 0, group.getBounds().width, group.getBounds().height);

        }
    }

    /** Posiciona cada item de serie sobre o container já dimensionado. */
    protected void layoutAxes(ChartContext ctx) {
        // When hasLegendWithEntries holds, layoutPie only builds tick labels and sets no bounds.
        // Otherwise axes are arranged and then two items are aligned to each other.
        if (hasLegendWithEntries(ctx)) {
            layoutPie(ctx);
        } else {
            arrangeAxes(ctx);
            alignTwoGroups(ctx);
        }
    }

    private void alignTwoGroups(ChartContext ctx) {
        ItemList2 group = ctx.getPlotView().getChartItems();

        // A single item needs no alignment. Any other count uses only the first two items.
        if (group.getChildCount() == 1) return;

        ChartItemView item1 = group.getChartItem(0);
        ChartItemView item2 = group.getChartItem(1);
        AxisView view1 = item1.getPlotArea();
        AxisView view2 = item2.getPlotArea();

        // Both items and both axis views get the larger x and y and the smaller width and height
        // of the pair. Example: items (0,0,400,300) and (10,5,380,310) both become (10,5,380,300).
        int x = Math.max(item1.getBounds().x, item2.getBounds().x);
        int y = Math.max(item1.getBounds().y, item2.getBounds().y);
        int w = Math.min(item1.getBounds().width, item2.getBounds().width);
        int h = Math.min(item1.getBounds().height, item2.getBounds().height);

        int x2 = Math.max(view1.getBounds().x, view2.getBounds().x);
        int y2 = Math.max(view1.getBounds().y, view2.getBounds().y);
        int w2 = Math.min(view1.getBounds().width, view2.getBounds().width);
        int h2 = Math.min(view1.getBounds().height, view2.getBounds().height);

        item1.setBounds(x, y, w, h);
        item2.setBounds(x, y, w, h);
        item1.getPlotArea().setBounds(x2, y2, w2, h2);
        item2.getPlotArea().setBounds(x2, y2, w2, h2);
    }

    /**
     * Applies the document's plot-area layout (given in 1/4000 of the chart
     * bounds) to the axis view of every item.
     */
    protected void applyPlotArea(ChartContext ctx) {
        ChartDocument doc = (ChartDocument) ctx.getModel();
        ChartGroup group = doc.getGroup(0);

        Rectangle docBounds = ctx.getBounds();

        // Document units are 1/4000 of the chart size. Example: X 1000 and width 800 on an
        // 800-wide chart give plotX 200 and plotWidth 160.
        int plotX = (int) (group.getPlotArea().getX() * docBounds.width / 4000f);
        int plotY = (int) (group.getPlotArea().getY() * docBounds.height / 4000f);

        int plotWidth = (int) (group.getPlotArea().getWidth() * docBounds.width / 4000f);
        int plotHeight = (int) (group.getPlotArea().getHeight() * docBounds.height / 4000f);
        // Negative positions are clamped to the chart's left or top edge.
        plotX = Math.max(plotX, 0);
        plotY = Math.max(plotY, 0);

        // When the plot reaches or passes the right or bottom edge, it is shifted back so its far
        // edge lands on the edge. Example: width 800, plotX 600, plotWidth 300 gives plotX 500.
        if (plotX + plotWidth >= docBounds.width) plotX -= (plotX + plotWidth) - docBounds.width;
        if (plotY + plotHeight >= docBounds.height) plotY -= (plotY + plotHeight) - docBounds.height;

        Rectangle plotBounds = ctx.getPlotView().getBounds();

        ItemList2 group_ = ctx.getPlotView().getChartItems();
        int groupCount = group_.getChildCount();
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView group_i = (ChartItemView) group_.getItem(i);
            // Chart coordinates become plot-view coordinates by subtracting the plot view origin.
            // The result is clamped at zero, and the size is capped at the plot view size. Every
            // item gets the same axis view bounds.
            group_i.getPlotArea().setBounds(Math.max(plotX - plotBounds.x, 0), Math.max(plotY - plotBounds.y, 0), Math.min(plotWidth, plotBounds.width), Math.min(plotHeight, plotBounds.height));
        }

        // This applies the same follow-up as the automatic path: labels only when
        // hasLegendWithEntries holds, or a resize to the plot view when the first axis is deleted.
        if (hasLegendWithEntries(ctx)) {
            layoutPie(ctx);
        } else if (isFirstAxisDeleted(ctx)) {
            sizeToContent(ctx, (ChartItemView) group_.getItem(0));
        }
    }

    /** Resets every axis and its scale before layout. */
    private void resetAxes(ChartContext ctx) {
        ItemList2 itemList = ctx.getPlotView().getChartItems();

        int groupCount = itemList.getChildCount();
        int counter = 0;
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView ci = (ChartItemView) itemList.getItem(i);

            AxisList axisList = ci.getAxisList();
            // The axis count is read before the list is reset, and that count drives the loop over
            // the axes.
            int axisCount = axisList.getChildCount();
            axisList.reset();
            for (int j = 0; j < axisCount; j += 1) {
                ChartAxis ax = axisList.getItem(j);
                // Both the axis and its scale are reset, so label counts set by an earlier
                // fitScale or fitStep do not carry into this layout.
                ax.reset();
                ax.getScale().reset();
            }
        }
    }

    /**
     * Height of the tick-label font, converted by scaledSize. It is used as the gap between an
     * axis and its labels and as extra room in axis extents.
     */
    private int measureAxis(ChartAxis ax) {
        return scaledSize(ax.getData().getMetrics().getFontHeight(ax.getTickLabels().getFontIndex()));
    }

    private void arrangeAxes(ChartContext ctx) {
        ItemList2 itemList = ctx.getPlotView().getChartItems();

        ChartItemView ci1 = itemList.getChartItem(0);

        // With two items, each is classed as category, square plot, or neither. Two category items
        // are fitted together; any other mix is fitted one item at a time, and an item of neither
        // kind is left untouched here.
        if (hasMultipleGroups(itemList)) {
            ChartItemView ci2 = itemList.getChartItem(1);

            if (usesCategoryAxis(ci1)) {
                if (usesCategoryAxis(ci2)) {
                    alignAxes(ci1, ci2);
                } else if ( isSeparate(ci2) ) {
                    // Category plus square plot: the category item is fitted alone, the square
                    // item is sized by layoutSeries, and then the category item's axis view is
                    // squared.
                    alignAxes(ci1, null);
                    layoutPair(ci2, null);
                    makeSquare(ci1);
                } else {
                    alignAxes(ci1, null);
                    makeSquare(ci1);
                }
            } else if ( isSeparate(ci1) ) {
                if (usesCategoryAxis(ci2)) {
                    layoutPair(ci1, null);
                    alignAxes(ci2, null);
                } else if ( isSeparate(ci2) ) {
                    layoutPair(ci1, ci2);
                } else {
                    layoutPair(ci1, null);
                }
            } else {
                if (usesCategoryAxis(ci2)) {
                    alignAxes(ci2, null);
                } else if ( isSeparate(ci2) ) {
                    layoutPair(ci2, null);
                }
            }
        } else {
            if (usesCategoryAxis(ci1)) {
                alignAxes(ci1, null);
            } else if (isSeparate(ci1)) {
                layoutPair(ci1, null);
            } else {
                // A single item of neither kind is resized only when the first axis is deleted;
                // otherwise it keeps the full bounds from sizeGroups.
                if (isFirstAxisDeleted(ctx)) sizeToContent(ctx, ci1);
            }
        }
    }

    private void makeSquare(ChartItemView ci) {
        AxisView group = ci.getPlotArea();
        int width = group.getBounds().width;
        int height = group.getBounds().height;
        // The axis view is shrunk to a centered square on its shorter side. Example: (0,0,400,300)
        // becomes (50,0,300,300).
        int size = Math.min(width, height);
        group.setBounds(group.getBounds().x + (width - size) / 2, group.getBounds().y + (height - size) / 2, size, size);
    }

    private void layoutPie(ChartContext ctx) {
        ChartItemView ci = (ChartItemView) ctx.getPlotView().getChartItems().getItem(0);

        // Only the first item's axes get their tick labels built. Axis 2 is optional; the vertical
        // and horizontal axes are used without a null check.
        ChartAxis dAxis = ci.getAxisList().getVerticalAxis();
        ChartAxis cAxis1 = ci.getAxisList().getHorizontalAxis();
        ChartAxis cAxis2 = ci.getAxisList().getAxis((byte)2);
        dAxis.getTickLabels().buildLabels();
        cAxis1.getTickLabels().buildLabels();
        if (cAxis2 != null) cAxis2.getTickLabels().buildLabels();
    }

    /** Lays out the horizontal, then the vertical axis pair of one or two items. */
    private void alignAxes(ChartItemView ci1, ChartItemView ci2) {
        // With false the vertical axis is sized and the horizontal axis is the one it crosses;
        // with true it is the other way round. Each pass changes the axis view only along its
        // sized axis's orientation, so the second pass does not undo the first.
        alignGroupPair(ci1, ci2, false);
        alignGroupPair(ci1, ci2, true);
    }

    private void layoutPair(ChartItemView ci1, ChartItemView ci2) {
        // Square-plot items are sized through layoutSeries, alone or as a pair.
        layoutSeries(ci1, ci2);
    }

    /**
     * Fits a grid of square cells into the plot area, less the room the
     * visible axes need, and keeps it inside the chart bounds.
     */
    private Rectangle computePlotRect(ChartContext ctx) {
        ChartItemView ci = ctx.getPlotView().getChartItem(0);
        ChartAxis hAxis = ci.getAxis((byte) 0);
        ChartAxis vAxis = ci.getAxis((byte) 2);

        Rectangle ret = null;
        Rectangle docBounds = ctx.getPlotView().getBounds();
        // The rectangle starts at (0,0) with the plot view's size. It is shrunk for axis labels
        // and then replaced by the centered grid.
        ret = new Rectangle(docBounds.width, docBounds.height);

        int docWidth = ret.width;
        int docHeight = ret.height;

        hAxis.getTickLabels().buildLabels();
        if (vAxis != null) vAxis.getTickLabels().buildLabels();

        if ( hAxis.isDisplayed() && hAxis.getTickLabels().isVisible() ) {
            // A shown horizontal axis takes its tallest label plus the font height off the height.
            // It also takes half the extent of its first and last labels off the width, since
            // those labels hang past the ends.
            ret.height -= axisExtent(hAxis, false) + measureAxis(hAxis);
            int leftVal = measureLabels(hAxis, true, true) / 2;
            int rightVal = measureLabels(hAxis, true, false) / 2;
            ret.width -= leftVal + rightVal;
        }

        if ( vAxis != null && vAxis.isDisplayed() && vAxis.getTickLabels().isVisible() ) {
            // A shown vertical axis takes its widest label plus the font height off the width, and
            // its tallest label off the height.
            ret.width -= axisExtent(vAxis, true) + measureAxis(vAxis);
            ret.height -= axisExtent(vAxis, false);
        }

        // Cells are square. Their side is the smaller of the width per category gap and the height
        // per series gap. Example: 600x400 with 4 category and 3 series lines gives min(600/3,
        // 400/2) = 200, so the grid is 600x400. A count of 1 gives a zero-size grid.
        int categories = ci.getCategoryLineCount() - 1;
        int series = ci.getSeriesLineCount() - 1;
        int size = Math.min(ret.width / Math.max(categories, 1), ret.height / Math.max(series, 1));
        int width = size * categories;
        int height = size * series;
        // The grid is centered in the full plot view size taken before the label room was removed,
        // not in the reduced rectangle.
        ret.x += (docWidth - width) / 2;
        ret.y += (docHeight - height) / 2;
        ret.width = width;
        ret.height = height;

        Rectangle docBounds2 = ctx.getBounds();
        // The rectangle is relative to the plot view, so the plot view origin is added before
        // comparing with the chart width and height. It is shifted back when it reaches or passes
        // that edge.
        if (docBounds.x + ret.x + ret.width >= docBounds2.width) ret.x -= docBounds.x + ret.x + ret.width - docBounds2.width;
        if (docBounds.y + ret.y + ret.height >= docBounds2.height) ret.y -= docBounds.y + ret.y + ret.height - docBounds2.height;

        return ret;
    }

    /** Sizes the axis view to the bounds of the item's plot view. */
    private void sizeToContent(ChartContext ctx, ChartItemView ci) {
        // The item's grandparent is assumed to be the PlotView. Only the size changes; the axis
        // view keeps its location.
        Rectangle maxItemBounds = ((PlotView)ci.getParent().getParent()).getBounds();
        ci.getPlotArea().setSize(maxItemBounds.width, maxItemBounds.height);
    }

    private boolean hasMultipleGroups(ItemList2 il) {
        return il.getChildCount() > 1;
    }

    private boolean isSeparate(ChartItemView ci) {
        return ci.isSquarePlot();
    }

    private boolean usesCategoryAxis(ChartItemView ci) {
        // Only the first model's chart type decides for the whole item; any code not listed
        // returns false.
        switch ( ci.getModel(0).getChartType() ) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 5 :
            case 6 :
            case 7 :
            case 11 :
            case 12 :
            case 13 :
                return true;
        }
        return false;
    }

    /**
     * Computes the plot size along one direction for the axis pair of one item
     * (and of a second item, when given), leaving room for the crossing axis.
     */
    private void alignGroupPair(ChartItemView ci1, ChartItemView ci2, boolean y) {
        ChartAxis cAxis1 = null;
        ChartAxis vAxis1 = null;
        ChartAxis cAxis2 = null;
        ChartAxis vAxis2 = null;
        // In the true pass the horizontal axis is sized and the vertical axis crosses it; the
        // false pass swaps them.
        if (y) {
            cAxis1 = ci1.getAxisList().getHorizontalAxis();
            vAxis1 = ci1.getAxisList().getVerticalAxis();
        } else {
            cAxis1 = ci1.getAxisList().getVerticalAxis();
            vAxis1 = ci1.getAxisList().getHorizontalAxis();
        }

        // An item lacking either axis of the pair is skipped for this pass, and no bounds change.
        if (cAxis1 == null) return;
        if (vAxis1 == null) return;

        // The data table is reached four parents up from the axis, so the axis must sit at that
        // depth under a PlotView.
        TableView table = ((PlotView)cAxis1.getParent().getParent().getParent().getParent()).getDataTable();
        cAxis1.getTickLabels().buildLabels();
        vAxis1.getTickLabels().buildLabels();

        int gap = 0;
        int extent1 = 0;
        int extent2 = 0;
        double length1 = 0.0;
        double length2 = 0.0;
        double offset1 = 0.0;
        double offset2 = 0.0;
        int length = 0;
        gap = scaledSize(4.0);
        length = axisLength(cAxis1);
        int newPlotSize = length;

        // The crossing axis reserves its label size across this direction, plus the font height,
        // plus a 4-unit scaled gap. It does so only when it is displayed with visible labels;
        // otherwise extent1 stays 0.
        if (vAxis1.isDisplayed() && vAxis1.getTickLabels().isVisible()) {
            extent1 = axisExtent(vAxis1, y) + measureAxis(vAxis1) + gap;
            if (table != null && ((PlotView)cAxis1.getParent().getParent().getParent().getParent()).hasDataTable()) {
                // In the true pass with a shown table, the room is at least the width of the
                // table's label group. In the other pass max(extent1, extent1) leaves it
                // unchanged.
                extent1 = Math.max(extent1, y ? table.getLabelGroup().getBounds().width : extent1);
            }
        }

        length1 = cAxis1.getRange();
        offset1 = computeOffset(cAxis1, vAxis1);
        // When the crossing axis sits at offset within the axis range, its labels sit over the
        // part of the plot before that point. The plot may therefore grow by range/(range -
        // offset). Example: length 500, extent 50, range 10: offset 0 gives 450, and offset 2
        // gives 562, which is capped at 500.
        newPlotSize = Math.min(newPlotSize, (int)((length - extent1) * (length1 / (length1 - offset1))));
        // When the formula did not shrink the plot at all, in the true pass with a shown table,
        // the table's label group width is still taken off.
        if (newPlotSize == length && y && table != null && ((PlotView)cAxis1.getParent().getParent().getParent().getParent()).hasDataTable()) {
            newPlotSize -= table.getLabelGroup().getBounds().width;
        }

        if (ci2 != null) {

            if (y) {
                cAxis2 = ci2.getAxisList().getHorizontalAxis();
                vAxis2 = ci2.getAxisList().getVerticalAxis();
            } else {
                cAxis2 = ci2.getAxisList().getVerticalAxis();
                vAxis2 = ci2.getAxisList().getHorizontalAxis();
            }

            if (cAxis2 != null && vAxis2 != null) {
                cAxis2.getTickLabels().buildLabels();
                vAxis2.getTickLabels().buildLabels();

                if (vAxis2.isDisplayed() && vAxis2.getTickLabels().isVisible()) {
                    extent2 = axisExtent(vAxis2, y) + measureAxis(vAxis2) + gap;
                }

                length2 = cAxis2.getRange();
                offset2 = computeOffset(cAxis2, vAxis2);

                // Three candidates are compared: item 2's labels alone, and both items' labels
                // with both offsets combined. With zero offsets the combined one is length -
                // extent1 - extent2. Example: length 500, extents 40 and 30 give min(460, 470,
                // 430) = 430.
                newPlotSize = Math.min(newPlotSize, Math.min((int)((length - extent2) * (length2 / (length2 - offset2))), (int)((length - extent1 - extent2) * (length1 * length2 / (length1 * length2 - length1 * offset2 - length2 * offset1)))));
            }
        }

        // Only whether a table exists is passed on here, not whether the plot view shows it.
        layoutAxisPair(y, cAxis1, vAxis1, cAxis2, vAxis2, extent1, extent2, length1, length2, offset1, offset2, newPlotSize, (table != null));

    }

    private void layoutAxisPair(boolean y, ChartAxis cAxis1, ChartAxis vAxis1, ChartAxis cAxis2, ChartAxis vAxis2, int extent1, int extent2, double length1, double length2, double offset1, double offset2, int plotSize, boolean hasTable){

        int labelsBefore1 = 0;
        int labelsAfter1 = 0;
        int labelsBefore2 = 0;
        int labelsBefore = 0;
        int labelsAfter = 0;
        // Room is measured on the item's own bounds, not its axis view: height in the false pass,
        // width in the true pass.
        int length = (!y) ? ((ChartItemView)cAxis1.getParent().getParent()).getBounds().height : ((ChartItemView)cAxis1.getParent().getParent()).getBounds().width;

        if (cAxis1 != null && vAxis1 != null) {
            cAxis1.getTickLabels().buildLabels();
            int x1 = 0;
            // The plot starts after the crossing labels, less the part of the plot that lies
            // before the crossing point. Example: extent 50, offset 2, range 10, plotSize 500
            // gives 50 - 100 = -50, which is clamped to 0 below.
            x1 = (int)(extent1 - offset1 / length1 * plotSize);

            // Half of the first and last label extents may overhang the plot's two ends. In the
            // false pass measureLabels returns the font height for both ends instead.
            if ( isInnerAxis( cAxis1 ) ) {
                labelsBefore1 = measureLabels(cAxis1, y, true) / 2;
                labelsAfter1 = measureLabels(cAxis1, y, false) / 2;
            }

            // The crossing labels push the start only in one case per pass. In the true pass
            // isAllowedPlacement must hold; in the false pass it must not.
            if (vAxis1.isDisplayed() && vAxis1.getTickLabels().isVisible() && ((y && ChartGeometry.isAllowedPlacement(vAxis1, cAxis1)) || (!y && !ChartGeometry.isAllowedPlacement(vAxis1, cAxis1)))) {
                labelsBefore2 = Math.max(0, x1);
            }
        }

        if (cAxis2 != null && vAxis2 != null) {
            cAxis2.getTickLabels().buildLabels();
            int x2 = 0;
            x2 = (int)(extent2 - offset2 / length2 * plotSize);

            if ( isInnerAxis( cAxis2 ) ) {
                labelsBefore1 = Math.max(labelsBefore1, measureLabels(cAxis2, y, true) / 2);
                labelsAfter1 = Math.max(labelsAfter1, measureLabels(cAxis2, y, false) / 2);
            }

            if (vAxis2.isDisplayed() && vAxis2.getTickLabels().isVisible() && ((y && ChartGeometry.isAllowedPlacement(vAxis2, cAxis2)) || (!y && !ChartGeometry.isAllowedPlacement(vAxis2, cAxis2)))) {
                // labelsBefore2 is already at least 0, so a negative x2 cannot lower it.
                labelsBefore2 = Math.max(labelsBefore2, x2);
            }
        }

        // Room left after the plot and its leading offset, used to decide whether the trailing
        // label overhang already fits.
        int dySpace = length - (plotSize + labelsBefore2);

        // Leading overhang counts only when it exceeds the offset already reserved; a tie also
        // keeps it.
        labelsBefore = (labelsBefore1 < labelsBefore2) ? 0 : labelsBefore1;
        // Trailing overhang counts only when it does not fit in the remaining room. In the false
        // pass with a table it is never counted.
        labelsAfter = (labelsAfter1 < dySpace || (hasTable && !y))? 0 : labelsAfter1;

        // Example: plotSize 450, leading overhang 20 against an offset of 0, and trailing overhang
        // 15 against room of 10. This gives 450 - 35 = 415.
        int tmpSize = plotSize - (labelsBefore + labelsAfter);

        if (cAxis1 != null && cAxis1.isDisplayed() && cAxis1.getTickLabels().isVisible()) {
            labelsBefore2 = Math.max(labelsBefore2, labelsBefore);
        }

        // In the true pass with a table and no other offset, the plot starts at the width of the
        // table's label group.
        if(y && hasTable && labelsBefore2 == 0){
            labelsBefore2 = ((PlotView)cAxis1.getParent().getParent().getParent().getParent()).getDataTable().getLabelGroup().getBounds().width;
        }

        // Both items get the same start and size, so their plots line up in this direction.
        setAxisBounds(cAxis1, labelsBefore2, tmpSize);

        if (cAxis2 != null && vAxis2 != null) {
            setAxisBounds(cAxis2, labelsBefore2, tmpSize);
        }

    }

    /**
     * Sizes a square plot centered in the axis view, leaving room around it
     * for the data labels of one or two items.
     */
    private void layoutSeries(ChartItemView ci1, ChartItemView ci2) {
        ChartDocument2 doc1 = (ChartDocument2) ci1.getModel(0).getModel();
        ChartDocument2 doc2 = (ci2 != null) ? (ChartDocument2) ci2.getModel(0).getModel() : null;
        Rectangle plotRect = ci1.getPlotArea().getBounds();
        ChartAxis cAxis1 = null;
        ChartAxis vAxis1 = null;
        ChartAxis cAxis2 = null;
        ChartAxis vAxis2 = null;
        int width = 0;
        int height = 0;
        int space = 0;
        int x = 0;
        int y = 0;
        // Each side of the square keeps a 3-unit scaled gap on either side of the largest data
        // label.
        int gap = scaledSize(3.0);

        // Axes 0 and 1 of an item are used. The second item's axes stay null, and that item is
        // skipped, when its document has no values and no x values.
        cAxis1 = ci1.getAxis((byte) 0);
        vAxis1 = ci1.getAxis((byte) 1);
        cAxis1.getTickLabels().buildLabels();

        if (ci2 != null) {
            if(hasData(doc2)){
                cAxis2 = ci2.getAxis((byte) 0);
                vAxis2 = ci2.getAxis((byte) 1);
                cAxis2.getTickLabels().buildLabels();
            }
        }

        if(hasData(doc1)){
            DataSeries ds = ci1.getModel(0).getPrimaryLabels();
            // Labels are placed first, so the largest label width and height read next come from
            // the placed labels.
            labelLayout.placeLabels(ds);

            width = ds.getMaxLabelWidth() + gap*2;
            height = ds.getMaxLabelHeight() + gap*2;
        }

        if(ci2 != null && hasData(doc2)){
            DataSeries ds = ci2.getModel(0).getPrimaryLabels();
            labelLayout.placeLabels(ds);

            width = Math.max(ds.getMaxLabelWidth() + gap*2, width);
            height = Math.max(ds.getMaxLabelHeight() + gap*2, height);
        }

        // The square side is the smaller room left after label margins on both sides. Example: a
        // 400x300 view with 40x20 labels gives margins 46 and 26, side min(308, 248) = 248, x 76
        // and y 26.
        space = Math.min(plotRect.width - width*2, plotRect.height - height*2);
        x = (plotRect.width - space)/2;
        y = (plotRect.height - space)/2;

        // Both calls act on the same item's axis view: one sets x and width, the other y and
        // height, according to each axis's orientation.
        setAxisBounds(vAxis1, y, space);
        setAxisBounds(cAxis1, x, space);

        if (ci2 != null && hasData(doc2)) {
            setAxisBounds(vAxis2, y, space);
            setAxisBounds(cAxis2, x, space);
        }
    }

    private void setAxisBounds(ChartAxis cAxis, int x, int space){
        // This changes the axis view of the axis's item, not the axis itself. It keeps the other
        // dimension and never sets a size below 5. Example: space -20 gives 5.
        AxisView view = ((ChartItemView) cAxis.getParent().getParent()).getPlotArea();

        if(cAxis.getOrientation()==0){
            view.setBounds(x, view.getBounds().y, Math.max(space, 5), view.getBounds().height);
        }else{
            view.setBounds(view.getBounds().x, x, view.getBounds().width, Math.max(space, 5));
        }
    }

    private boolean hasData(ChartDocument2 doc){
        // A document counts as having data when it has values or x values; it is empty only when
        // both are missing.
        if(!doc.hasValues() && !doc.hasXValues()) return false;
        return true;
    }

    private boolean isInnerAxis(ChartAxis ax) {
        // && binds tighter than ||, so a deleted first axis makes every axis count as inner,
        // whatever its own display state.
        return ax.isDisplayed() && ax.getTickLabels().isVisible() && !ax.isLabelAwayFromAxis() || isFirstAxisDeleted( ax.getData().getContext() );
    }

    private int measureLabels(ChartAxis axis, boolean loc, boolean min) {
        ChartMetrics metrics = axis.getData().getMetrics();
        AxisRenderer render = axis.getTickLabels();
        // An axis with no built labels measures 0 at either end.
        if ( render.getLabels().size() == 0 ) return 0;
        if (loc) {
            int index = 0;
            // With loc set, the first label is used for min on a normal axis, and the last label
            // when the axis is reversed; max does the opposite. Without loc the result is the
            // font's text height and min is ignored.
            if (min ^ axis.isReversed()) {
                index = 0;
            } else {
                index = render.getLabels().size() - 1;
            }
            return render.getLabelExtent(index);
        }
        return metrics.textHeight(null, render.getFontIndex(), false);
    }

    private int axisExtent(ChartAxis ax, boolean horizontal) {
        AxisRenderer renderAxis = ax.getTickLabels();

        // horizontal asks for space across the page, so it returns the widest label; otherwise it
        // returns the tallest.
        if (horizontal) return renderAxis.getMaxLabelWidth();
        else return renderAxis.getMaxLabelHeight();

    }

    private int axisLength(ChartAxis ax){
        ChartItemView ci;
        AxisView v;
        Rectangle bounds;

        ci = (ChartItemView)ax.getParent().getParent();
        v = ci.getPlotArea();
        bounds = v.getBounds();

        // Orientation 0 measures along the axis view's width; any other orientation uses its
        // height.
        if(ax != null){
            if(ax.getOrientation() == 0)
                return bounds.width;
            else
                return bounds.height;
        }

        return bounds.height;
    }

    static void applyAxisScale(ChartAxis ax, boolean horizontal, int space) {
        if (ax == null) return;
        ChartMetrics metrics = ax.getData().getMetrics();
        // Horizontal axes are fitted by label width and the others by line height. Labels are
        // rebuilt afterwards so they reflect the new label count.
        if (horizontal) fitStep(metrics, ax, space);
        else fitScale(metrics, ax, space);
        AxisRenderer render = ax.getTickLabels();
        render.buildLabels();
    }

    private static void fitScale(ChartMetrics metrics, ChartAxis ax, int space) {
        // Only category or date axes, or axes with an automatic major unit, get a new label count.
        if (!ax.isCategoryOrDateAxis() && !ax.isAutoMajorUnit()) return;
        AxisRenderer render = ax.getTickLabels();
        double maxSpace = metrics.textHeight(null, render.getFontIndex(), true, false);
        if (maxSpace > 0) {
            // As many labels as lines of text fit, rounded. Example: 200 units of space with a
            // 16-unit line gives round(12.5) = 13.
            int newScale = (int) Math.round(space / maxSpace);
            ax.getScale().setLabelCount(newScale);
        }
    }

    private static void fitStep(ChartMetrics metrics, ChartAxis ax, int space) {
        if (!ax.isCategoryOrDateAxis() && !ax.isAutoMajorUnit()) return;
        AxisRenderer renderableAxis = ax.getTickLabels();
        int istep = renderableAxis.getMaxLabelWidth();
        if (istep > 0) {
            if (ax.isDateAxis()) {
                int totalNumberHeight = metrics.stringWidth(renderableAxis.getFontIndex(), "0");
                int totalTimeHeight = metrics.stringWidth(renderableAxis.getFontIndex(), String.valueOf(ax.getLongestLabel()));
                // For date axes the step becomes the longest label's width times round(7 * width
                // of "0" / longest width). Example: "0" 7 wide and a 49-wide label give round(1.0)
                // = 1, so the step is 49.
                int range = (int) Math.round(totalNumberHeight * 7.0 / totalTimeHeight);
                istep = totalTimeHeight * range;
            }
            int step = space / istep;
            // When the space is narrower than one step, the count is still kept at 1 rather than
            // 0.
            if (step == 0) step = 1;
            ax.getScale().setLabelCount(step);
        }
    }

    private double computeOffset(ChartAxis ax, ChartAxis other) {
        AxisRenderer otherPeer = other.getTickLabels();
        // Only a crossing axis whose labels use placement 3 shifts the plot; any other placement
        // gives no offset.
        if (otherPeer.getPlacement() != 3) return 0.0;
        double value = ax.getCrossValue();
        // The cross value is clamped into the axis range, and the offset is its distance from the
        // minimum. Example: min 0, max 10, cross 3 gives 3, and a cross of -5 gives 0. Crossing at
        // the maximum always gives 0.
        if (value < ax.getMin()) value = ax.getMin();
        else if (value > ax.getMax()) value = ax.getMax();
        if (ax.isCrossAtMax()) return 0.0;
        else return Math.abs(value - ax.getMin());
    }

    protected void layoutGroups(ChartContext ctx) {
        // Three exclusive paths: 3D projection when hasLegendWithEntries holds, the flat grid when
        // the first axis is deleted, and the default path for everything else.
        if (hasLegendWithEntries(ctx)) {
            apply3DView(ctx);
            layoutPoints(ctx);
        } else if (isFirstAxisDeleted(ctx)) {
            layoutFlat(ctx);
        } else {
            layoutDefault(ctx);
        }
    }

    private double axisLimit(ChartAxis ax, boolean min) {
        // A missing axis yields the sentinel 9999 for min and -9999 otherwise, rather than a real
        // limit.
        if (ax == null) return (min) ? 9999 : -9999;
        // The min flag picks the axis maximum on a normal axis and the minimum on a reversed one;
        // a false flag does the opposite. Log axes store exponents, so a limit of 3 becomes 1000.
        double limit = (ax.isReversed() ^ min) ? ax.getMax() : ax.getMin();
        if (ax.isLogScale()) limit = Math.pow(10, limit);
        return limit;
    }

    private void apply3DView(ChartContext ctx) {
        ChartItemView ci = (ChartItemView) ctx.getPlotView().getChartItems().getItem(0);
        Chart3DSettings settings = create3DSettings(ctx, ci);
        // The view is read before the bounds are set, and the model is fitted to those bounds
        // last.
        ci.getCoordinateSystem().getModel().readView();
        ci.getCoordinateSystem().getModel().setBounds(ctx.getPlotView().getBounds(), settings);
        ci.getCoordinateSystem().getModel().fitToBounds();
    }

    private Chart3DSettings create3DSettings(ChartContext ctx, ChartItemView templateItem) {
        Chart3DSettings settings = new Chart3DSettings();
        // Here cAxis is the vertical axis and vAxis the horizontal axis, as returned by the axis
        // list.
        ChartAxis cAxis = templateItem.getAxisList().getVerticalAxis();
        ChartAxis vAxis = templateItem.getAxisList().getHorizontalAxis();
        ChartAxis vAxis2 = templateItem.getAxisList().getAxis((byte)2);

        TableView table = ctx.getPlotView().getDataTable();

        if (table != null) {
            // A table reserves half its label group's width and its full height.
            settings.setTableWidth(table.getLabelGroup().getBounds().width / 2);
            settings.setTableHeight(table.getBounds().height);
        }

        // Each label type present in the series reserves its label's size plus the matching
        // helper's height on its side.
        if (hasSeriesOfType(ctx, LABEL_LEFT)) {
            settings.setLeftLabelSpace(bottomLabelHeight(ctx) + findLabel(ctx, LABEL_LEFT).getBounds().width);
        }

        if (hasSeriesOfType(ctx, LABEL_BOTTOM)) {
            settings.setTopLabelSpace(categoryLabelHeight(ctx) + findLabel(ctx, LABEL_BOTTOM).getBounds().height);
        }

        if (hasSeriesOfType(ctx, (byte) 4)) {
            settings.setRightLabelSpace(legendEntryHeight(ctx) + findLabel(ctx, (byte) 4).getBounds().width);
        }

        if (cAxis.getTickLabels().isVisible()) {
            settings.setCategoryAxisSpace(measureLabels(cAxis, true, false) + measureAxis(cAxis));
        }

        if (vAxis.getTickLabels().isVisible()) {
            int labelSize = measureLabels(vAxis, false, false);

            // With a table, value-axis room is reserved only in three cases. The axes are not at
            // right angles, or the item is horizontal with a kind 1 axis, or the axis is a
            // category axis. Without a table it is always reserved.
            if (table != null) {
                if(!templateItem.getCoordinateSystem().getModel().isRightAngleAxes() || (templateItem.isHorizontal() && vAxis.getKind() == 1) || vAxis.isCategoryAxis()){
                    settings.setValueAxisSpace(labelSize+ measureAxis(vAxis));
                }
            }else {
                settings.setValueAxisSpace(labelSize + measureAxis(vAxis));
            }
        }

        if (vAxis2 != null && vAxis2.getTickLabels().isVisible()) {
            settings.setSeriesAxisSpace(measureLabels(vAxis2, true, false) + measureAxis(vAxis2));
        }

        return settings;
    }

    protected void layoutPoints(ChartContext ctx) {

        ItemList2 itemList = ctx.getPlotView().getChartItems();

        int itemCount = itemList.getChildCount();
        boolean[] independents;
        Point2D orig;
        Point2D end;
        boolean[][] dependents;

        ChartItemView ci;
        Rectangle chartAxisBounds;
        CoordinateSystem coordSystem;
        AxisList axisList;
        ChartAxis cAxis;
        ChartAxis vAxis;
        ChartAxis vAxis2;
        double cValue;
        double vValue;
        double min;
        double max;
        double min2;
        double max2;

        for (int i = 0; i < itemCount; i++) {
            ci = (ChartItemView) itemList.getItem(i);
            chartAxisBounds = ci.getPlotArea().getBounds();
            coordSystem = ci.getCoordinateSystem();

            axisList = ci.getAxisList();
            cAxis = axisList.getHorizontalAxis();
            vAxis = axisList.getVerticalAxis();
            vAxis2 = axisList.getAxis((byte)2);

            // Items missing a horizontal or vertical axis get no axis lines, scale or labels.
            if (cAxis == null) continue;
            if (vAxis == null) continue;

            cValue = cAxis.getCrossValue();
            vValue = vAxis.getCrossValue();

            // Log axes store exponents, so cross values are raised to base 10 before they become
            // coordinates.
            if ( cAxis.isLogScale()  ){
                cValue = Math.pow(10, cAxis.getCrossValue());
            }
            if ( vAxis.isLogScale() ){
                vValue = Math.pow(10, vAxis.getCrossValue());
            }

            // The axis list is moved to the axis view origin before any line is computed.
            axisList.setLocation(chartAxisBounds.x, chartAxisBounds.y);

            dependents = coordSystem.getModel().getCategoryAxisEnds();
            min = axisLimit(cAxis, dependents[0][0]);
            min2 = axisLimit(vAxis2, dependents[1][0]);

            // A kind 0 axis puts the category limit first and the vertical cross value third. Any
            // other kind puts the vertical minimum first and the category limit third; the series
            // limit is second in both.
            if (cAxis.getKind() == 0) {
                orig = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(min, min2, vValue, false, false));
            } else {
                orig = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(vAxis.getMin(), min2, min, false, false));
            }
            max = axisLimit(cAxis, dependents[0][1]);
            // The end point reuses dependents[1][0], so both ends of the category axis line have
            // the same series coordinate.
            max2 = axisLimit(vAxis2, dependents[1][0]);

            if (cAxis.getKind() == 0) {
                end = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(max, max2, vValue, false, false));
            } else {
                end = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(vAxis.getMin(), max2, max, false, false));
            }
            cAxis.getAxisLine().setLine(orig.getX(), orig.getY(), end.getX(), end.getY());

            // The value axis line runs from the vertical minimum to the vertical maximum, at the
            // category and series limits chosen by getValueAxisEnds.
            independents = coordSystem.getModel().getValueAxisEnds();
            min = axisLimit(cAxis, independents[0]);
            min2 = axisLimit(vAxis2, independents[1]);

            if (cAxis.getKind() == 0) {
                orig = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(min, min2, vAxis.isLogScale() ? Math.pow(10, vAxis.getMin()): vAxis.getMin(), false, false));
            } else {
                orig = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(vAxis.getMin(), min2, cValue, false, false));
            }
            if (cAxis.getKind() == 0) {
                end = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(min, min2, vAxis.isLogScale()? Math.pow(10, vAxis.getMax()) : vAxis.getMax(), false, false));
            } else {
                end = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(vAxis.getMax(), min2, cValue, false, false));
            }
            vAxis.getAxisLine().setLine(orig.getX(), orig.getY(), end.getX(), end.getY());

            if (vAxis2 != null) {
                dependents = coordSystem.getModel().getSeriesAxisEnds();
                orig = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(axisLimit(cAxis, dependents[0][0]), axisLimit(vAxis2, dependents[1][0]), vValue, false, false));
                end = coordSystem.toPoint((GridCoordinate) coordSystem.createValue(axisLimit(cAxis, dependents[0][1]), axisLimit(vAxis2, dependents[1][1]), vValue, false, false));
                vAxis2.getAxisLine().setLine(orig.getX(), orig.getY(), end.getX(), end.getY());
            }

            // Scales are fitted to the projected line lengths. The vertical axis is fitted by text
            // height, the category and series axes by label width. This happens before labels are
            // placed, since fitting rebuilds the labels.
            applyAxisScale(vAxis, false, vAxis.getAxisLine().getLength());
            applyAxisScale(cAxis, true, cAxis.getAxisLine().getLength());

            if (vAxis2 != null) {
                applyAxisScale(vAxis2, true, vAxis2.getAxisLine().getLength());
            }

            cAxis.getTickLabels().setGap(measureAxis(cAxis));
            vAxis.getTickLabels().setGap(measureAxis(vAxis));
            cAxis.getTickLabels().placeLabels();
            vAxis.getTickLabels().placeLabels();
            cAxis.getMajorGridlines().buildGridlines();
            cAxis.getMinorGridlines().buildGridlines();
            vAxis.getMajorGridlines().buildGridlines();
            vAxis.getMinorGridlines().buildGridlines();

            if (vAxis.getTickMarks() != null) vAxis.getTickMarks().buildTickMarks();
            if (cAxis.getTickMarks() != null) cAxis.getTickMarks().buildTickMarks();

            if (vAxis2 != null) {
                vAxis2.getTickLabels().setGap(measureAxis(vAxis2));
                vAxis2.getTickLabels().placeLabels();
                vAxis2.getMajorGridlines().buildGridlines();
                vAxis2.getMinorGridlines().buildGridlines();
                if (vAxis2.getTickMarks() != null) vAxis2.getTickMarks().buildTickMarks();
            }
        }
    }

    protected void layoutFlat(ChartContext ctx) {
        ChartItemView ci = ctx.getPlotView().getChartItem(0);
        // The grid comes from computePlotRect, so its size follows the category and series line
        // counts.
        Rectangle plotRect = computePlotRect(ctx);
        AxisList axisList = ci.getAxisList();
        ChartAxis cAxis = axisList.getHorizontalAxis();
        ChartAxis vAxis = axisList.getVerticalAxis();
        ChartAxis angularAxis = axisList.getAxis((byte)2);

        if (cAxis == null) return;
        if (vAxis == null) return;

        // The category axis lies along the grid's bottom edge and the angular axis along its right
        // edge. The vertical axis sits at the grid origin with a height of pieRadius rather than
        // the grid height.
        cAxis.setBounds(0, plotRect.height, plotRect.width, 1);
        if (angularAxis != null) angularAxis.setBounds(plotRect.width, 0, 1, plotRect.height);
        vAxis.setBounds(plotRect.x, plotRect.y, 1, pieRadius(ctx));

        axisList.setLocation(plotRect.x, plotRect.y);

        // Lines are in axis-local coordinates: the horizontal one runs left to right along its top
        // edge, and the vertical one bottom to top.
        cAxis.getAxisLine().setLine(0.0, 0.0, cAxis.getBounds().width, 0.0);
        vAxis.getAxisLine().setLine(0.0, vAxis.getBounds().height, 0.0, 0.0);

        cAxis.getTickLabels().setGap(measureAxis(cAxis));
        vAxis.getTickLabels().setGap(measureAxis(vAxis));

        // Scales are fitted after the lines and gaps are set and before labels are placed, since
        // placement uses the rebuilt labels.
        applyAxisScale(cAxis, true, cAxis.getLength());
        applyAxisScale(vAxis, false, vAxis.getLength());
        cAxis.getTickLabels().placeLabels();
        vAxis.getTickLabels().placeLabels();


        cAxis.getMajorGridlines().buildGridlines();
        cAxis.getMinorGridlines().buildGridlines();
        vAxis.getMajorGridlines().buildGridlines();
        vAxis.getMinorGridlines().buildGridlines();

        if (angularAxis != null) {
            // The angular axis is drawn bottom to top like the vertical axis and fitted by text
            // height. It gets no gridlines.
            angularAxis.getAxisLine().setLine(0.0, angularAxis.getBounds().height, 0.0, 0.0);
            angularAxis.getTickLabels().setGap(measureAxis(angularAxis));
            applyAxisScale(angularAxis, false, angularAxis.getLength());
            angularAxis.getTickLabels().placeLabels();
        }
    }

    protected void layoutDefault(ChartContext ctx) {
        ItemList2 itemList = ctx.getPlotView().getChartItems();

        Rectangle chartAxisBounds;
        CoordinateSystem coordSystem;
        AxisList axisList;
        ChartAxis cAxis, vAxis;
        ChartItemView ci;
        int itemCount = itemList.getChildCount();

        double pos;
        double max;

        for (int i = 0; i < itemCount; i += 1) {
            ci = (ChartItemView) itemList.getItem(i);
            chartAxisBounds = ci.getPlotArea().getBounds();
            coordSystem = ci.getCoordinateSystem();

            axisList = ci.getAxisList();
            cAxis = axisList.getHorizontalAxis();
            vAxis = axisList.getVerticalAxis();

            if (cAxis == null) continue;
            if (vAxis == null) continue;

            // The horizontal axis is placed at the y of the vertical axis's crossing value. The
            // vertical axis is placed at the x of the horizontal axis's crossing value, and both
            // span the whole axis view.
            if (usesCategoryAxis(ci)) {
                pos = resolveAxisValue(cAxis);
                max = resolveAxisValue(vAxis);

                CoordinateValue orig = coordSystem.toCoordinate(cAxis, pos);
                CoordinateValue end = coordSystem.toCoordinate(vAxis, max);

                Point2D p0 = coordSystem.toPoint(orig);
                Point2D p1 = coordSystem.toPoint(end);

                cAxis.setBounds(
                        0, (int) p1.getY(),
                        chartAxisBounds.width, 1);
                vAxis.setBounds(
                        (int) p0.getX(), 0,
                        1, chartAxisBounds.height);

            } else if ( isSeparate(ci) ) {
                cAxis.setBounds(0, 0, 0, 0);
                vAxis.setBounds((int) (chartAxisBounds.width/2.0), 0, 1, (int) (chartAxisBounds.height/2.0));
            }

            axisList.setLocation(chartAxisBounds.x, chartAxisBounds.y);

            // Same build order as the flat path, but no tick marks are built here.
            cAxis.getAxisLine().setLine(0.0, 0.0, cAxis.getBounds().width, 0.0);

            vAxis.getAxisLine().setLine(0.0, vAxis.getBounds().height, 0.0, 0.0);

            cAxis.getTickLabels().setGap(measureAxis(cAxis));
            vAxis.getTickLabels().setGap(measureAxis(vAxis));

            applyAxisScale(cAxis, true, cAxis.getLength());
            applyAxisScale(vAxis, false, vAxis.getLength());

            cAxis.getTickLabels().placeLabels();
            vAxis.getTickLabels().placeLabels();

            cAxis.getMajorGridlines().buildGridlines();
            cAxis.getMinorGridlines().buildGridlines();
            vAxis.getMajorGridlines().buildGridlines();
            vAxis.getMinorGridlines().buildGridlines();


        }
    }

    private double resolveAxisValue(ChartAxis axis) {
        double value = 0;
        // An axis that is its own shared axis uses its own cross value, raised to base 10 on a log
        // scale.
        ChartAxis temp = ChartAxis.getSharedAxis(axis);
        if (axis == temp) {
            value = axis.getCrossValue();
            if (axis.isLogScale()) value = Math.pow(10, value);
            return value;
        }
        if (axis.isCrossAtMax()) {
            value = temp.getMax();
        } else if(axis.isAutoCross()) {
            // An automatic cross falls at 0, or at the minimum when the minimum is above 0.
            // Example: min -5 gives 0, and min 3 gives 3.
            value = Math.max(temp.getMin(), 0.0);
        } else {
            // A fixed cross is read from the data source's range for the axis type: date, category
            // or value.
            ChartDataSource source = (ChartDataSource) temp.getModel();
            if (temp.isDateAxis()) {
                value = source.getDateRange().getCrossDate();
            } else if (temp.isCategoryAxis()) {
                value = source.getCategoryRange().getCrossCategory();
            } else {
                value = source.getValueRange().getCross();
            }
        }
        // The other axis's log scale decides the conversion from an exponent. Example: a max of 2
        // becomes 100.
        if (temp.isLogScale()) value = Math.pow(10, value);
        return value;
    }

    private void updateLabels(ChartContext ctx) {
        ItemList2 il = ctx.getPlotView().getChartItems();
        int size = il.getChildCount();
        for (int i = 0; i < size; i += 1) {
            ChartItemView ci = (ChartItemView) il.getItem(i);
            ModelList cl = ci.getModels();
            Rectangle bounds = null;
            // Same origin rule as positionItems, but the axis list bounds now include the location
            // set in layoutGroups.
            if ( ci.getAxisList().getChildCount() == 0 ){
                bounds = ci.getPlotArea().getBounds();
            } else {
                bounds = ci.getAxisList().getBounds();
            }
            cl.setLocation(bounds.x, bounds.y);
            for (int j = 0; j < cl.getChildCount(); j += 1) {
                ChartModel chartModel = (ChartModel) cl.getItem(j);
                // relayout is used here, whereas positionItems calls layout in the first pass.
                chartModel.relayout();
            }
        }
    }

    private void refreshGroups(ChartContext ctx) {
        ItemList2 itemList = ctx.getPlotView().getChartItems();
        int size = itemList.getChildCount();
        for (int i = 0; i < size; i += 1) {
            ChartItemView cv = (ChartItemView) itemList.getItem(i);
            // Each item fits its models after they have all been re-laid out at their final
            // origins.
            cv.fitModels();
        }
    }
}

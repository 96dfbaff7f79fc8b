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
    private DataLabelLayout labelLayout;

    public ChartPlotLayout(ChartLayoutManager parent) {
        super(parent);
        labelLayout = new DataLabelLayout(parent);
    }

    public void setChart(ChartContext ctx) {
        sizeGroups(ctx);
        resetAxes(ctx);
        layoutAxes(ctx);
        positionItems(ctx);
        labelLayout.setChart(ctx);
    }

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
        ItemList2 group = ctx.F().B();

        int groupCount = group.x();
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView item = (ChartItemView) group.b(i);

            // Without axes the axis view gives the origin.
            ModelList models = item.Z();
            Rectangle pos = null;
            if ( item.Y().x() == 0 ){
                pos = item.ab().l();
            } else {
                pos = item.Y().l();
            }
            models.a(pos.x, pos.y);

            for (int j = 0; j < models.x(); j += 1) {
                ChartModel chartModel = (ChartModel) models.b(j);
                chartModel.ob();
            }
        }
    }

    /**
     * Sizes the item list to the plot area (less the table height when one is
     * shown) and gives every item and its axis view that full size.
     */
    private void sizeGroups(ChartContext ctx) {
        ItemList2 group = ctx.F().B();

        int legendDisplacement = ctx.F().l().height;
        if (ctx.F().b() && !hasLegendOnly(ctx)) {
            legendDisplacement -= ctx.F().A().l().height;
        }
        group.b(ctx.F().l().width, legendDisplacement);

        int groupCount = group.x();
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView group_i = (ChartItemView) group.b(i);
            AxisView axisView = group_i.ab();

            group_i.a(0, 0, group.l().width, group.l().height);
            axisView.a(0, 0, group.l().width, group.l().height);

        }
    }

    /** Posiciona cada item de serie sobre o container já dimensionado. */
    protected void layoutAxes(ChartContext ctx) {
        if (hasLegendWithEntries(ctx)) {
            layoutPie(ctx);
        } else {
            arrangeAxes(ctx);
            alignTwoGroups(ctx);
        }
    }

    private void alignTwoGroups(ChartContext ctx) {
        ItemList2 group = ctx.F().B();

        if (group.x() == 1) return;

        ChartItemView item1 = group.c(0);
        ChartItemView item2 = group.c(1);
        AxisView view1 = item1.ab();
        AxisView view2 = item2.ab();

        int x = Math.max(item1.l().x, item2.l().x);
        int y = Math.max(item1.l().y, item2.l().y);
        int w = Math.min(item1.l().width, item2.l().width);
        int h = Math.min(item1.l().height, item2.l().height);

        int x2 = Math.max(view1.l().x, view2.l().x);
        int y2 = Math.max(view1.l().y, view2.l().y);
        int w2 = Math.min(view1.l().width, view2.l().width);
        int h2 = Math.min(view1.l().height, view2.l().height);

        item1.a(x, y, w, h);
        item2.a(x, y, w, h);
        item1.ab().a(x2, y2, w2, h2);
        item2.ab().a(x2, y2, w2, h2);
    }

    /**
     * Applies the document's plot-area layout (given in 1/4000 of the chart
     * bounds) to the axis view of every item.
     */
    protected void applyPlotArea(ChartContext ctx) {
        ChartDocument doc = (ChartDocument) ctx.c();
        ChartGroup group = doc.b(0);

        Rectangle docBounds = ctx.l();

        int plotX = (int) (group.b().b() * docBounds.width / 4000f);
        int plotY = (int) (group.b().c() * docBounds.height / 4000f);

        int plotWidth = (int) (group.b().d() * docBounds.width / 4000f);
        int plotHeight = (int) (group.b().e() * docBounds.height / 4000f);
        plotX = Math.max(plotX, 0);
        plotY = Math.max(plotY, 0);

        if (plotX + plotWidth >= docBounds.width) plotX -= (plotX + plotWidth) - docBounds.width;
        if (plotY + plotHeight >= docBounds.height) plotY -= (plotY + plotHeight) - docBounds.height;

        Rectangle plotBounds = ctx.F().l();

        ItemList2 group_ = ctx.F().B();
        int groupCount = group_.x();
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView group_i = (ChartItemView) group_.b(i);
            group_i.ab().a(Math.max(plotX - plotBounds.x, 0), Math.max(plotY - plotBounds.y, 0), Math.min(plotWidth, plotBounds.width), Math.min(plotHeight, plotBounds.height));
        }

        if (hasLegendWithEntries(ctx)) {
            layoutPie(ctx);
        } else if (isFirstAxisDeleted(ctx)) {
            sizeToContent(ctx, (ChartItemView) group_.b(0));
        }
    }

    /** Resets every axis and its scale before layout. */
    private void resetAxes(ChartContext ctx) {
        ItemList2 itemList = ctx.F().B();

        int groupCount = itemList.x();
        int counter = 0;
        for (int i = 0; i < groupCount; i += 1) {
            ChartItemView ci = (ChartItemView) itemList.b(i);

            AxisList axisList = ci.Y();
            int axisCount = axisList.x();
            axisList.A();
            for (int j = 0; j < axisCount; j += 1) {
                ChartAxis ax = (ChartAxis) axisList.b(j);
                ax.a();
                ax.pb().a();
            }
        }
    }

    private int measureAxis(ChartAxis ax) {
        return scaledSize(ax.p().b().d(ax.U().bb()));
    }

    private void arrangeAxes(ChartContext ctx) {
        ItemList2 itemList = ctx.F().B();

        ChartItemView ci1 = itemList.c(0);

        if (hasMultipleGroups(itemList)) {
            ChartItemView ci2 = itemList.c(1);

            if (usesCategoryAxis(ci1)) {
                if (usesCategoryAxis(ci2)) {
                    alignAxes(ci1, ci2);
                } else if ( isSeparate(ci2) ) {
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
                if (isFirstAxisDeleted(ctx)) sizeToContent(ctx, ci1);
            }
        }
    }

    private void makeSquare(ChartItemView ci) {
        AxisView group = ci.ab();
        int width = group.l().width;
        int height = group.l().height;
        int size = Math.min(width, height);
        group.a(group.l().x + (width - size) / 2, group.l().y + (height - size) / 2, size, size);
    }

    private void layoutPie(ChartContext ctx) {
        ChartItemView ci = (ChartItemView) ctx.F().B().b(0);

        ChartAxis dAxis = ci.Y().b();
        ChartAxis cAxis1 = ci.Y().a();
        ChartAxis cAxis2 = ci.Y().a((byte)2);
        dAxis.U().v();
        cAxis1.U().v();
        if (cAxis2 != null) cAxis2.U().v();
    }

    /** Lays out the horizontal, then the vertical axis pair of one or two items. */
    private void alignAxes(ChartItemView ci1, ChartItemView ci2) {
        alignGroupPair(ci1, ci2, false);
        alignGroupPair(ci1, ci2, true);
    }

    private void layoutPair(ChartItemView ci1, ChartItemView ci2) {
        layoutSeries(ci1, ci2);
    }

    /**
     * Fits a grid of square cells into the plot area, less the room the
     * visible axes need, and keeps it inside the chart bounds.
     */
    private Rectangle computePlotRect(ChartContext ctx) {
        ChartItemView ci = ctx.F().c(0);
        ChartAxis hAxis = ci.c((byte) 0);
        ChartAxis vAxis = ci.c((byte) 2);

        Rectangle ret = null;
        Rectangle docBounds = ctx.F().l();
        ret = new Rectangle(docBounds.width, docBounds.height);

        int docWidth = ret.width;
        int docHeight = ret.height;

        hAxis.U().v();
        if (vAxis != null) vAxis.U().v();

        if ( hAxis.db() && hAxis.U().ob() ) {
            ret.height -= axisExtent(hAxis, false) + measureAxis(hAxis);
            int leftVal = measureLabels(hAxis, true, true) / 2;
            int rightVal = measureLabels(hAxis, true, false) / 2;
            ret.width -= leftVal + rightVal;
        }

        if ( vAxis != null && vAxis.db() && vAxis.U().ob() ) {
            ret.width -= axisExtent(vAxis, true) + measureAxis(vAxis);
            ret.height -= axisExtent(vAxis, false);
        }

        int categories = ci.A() - 1;
        int series = ci.B() - 1;
        int size = Math.min(ret.width / Math.max(categories, 1), ret.height / Math.max(series, 1));
        int width = size * categories;
        int height = size * series;
        ret.x += (docWidth - width) / 2;
        ret.y += (docHeight - height) / 2;
        ret.width = width;
        ret.height = height;

        Rectangle docBounds2 = ctx.l();
        if (docBounds.x + ret.x + ret.width >= docBounds2.width) ret.x -= docBounds.x + ret.x + ret.width - docBounds2.width;
        if (docBounds.y + ret.y + ret.height >= docBounds2.height) ret.y -= docBounds.y + ret.y + ret.height - docBounds2.height;

        return ret;
    }

    /** Sizes the axis view to the bounds of the item's plot view. */
    private void sizeToContent(ChartContext ctx, ChartItemView ci) {
        Rectangle maxItemBounds = ((PlotView)ci.d().d()).l();
        ci.ab().b(maxItemBounds.width, maxItemBounds.height);
    }

    private boolean hasMultipleGroups(ItemList2 il) {
        return il.x() > 1;
    }

    private boolean isSeparate(ChartItemView ci) {
        return ci.I();
    }

    private boolean usesCategoryAxis(ChartItemView ci) {
        switch ( ci.c(0).yb() ) {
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
        if (y) {
            cAxis1 = ci1.Y().a();
            vAxis1 = ci1.Y().b();
        } else {
            cAxis1 = ci1.Y().b();
            vAxis1 = ci1.Y().a();
        }

        if (cAxis1 == null) return;
        if (vAxis1 == null) return;

        TableView table = ((PlotView)cAxis1.d().d().d().d()).A();
        cAxis1.U().v();
        vAxis1.U().v();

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

        if (vAxis1.db() && vAxis1.U().ob()) {
            extent1 = axisExtent(vAxis1, y) + measureAxis(vAxis1) + gap;
            if (table != null && ((PlotView)cAxis1.d().d().d().d()).C()) {
                extent1 = Math.max(extent1, y ? table.L().l().width : extent1);
            }
        }

        length1 = cAxis1.C();
        offset1 = computeOffset(cAxis1, vAxis1);
        newPlotSize = Math.min(newPlotSize, (int)((length - extent1) * (length1 / (length1 - offset1))));
        if (newPlotSize == length && y && table != null && ((PlotView)cAxis1.d().d().d().d()).C()) {
            newPlotSize -= table.L().l().width;
        }

        if (ci2 != null) {

            if (y) {
                cAxis2 = ci2.Y().a();
                vAxis2 = ci2.Y().b();
            } else {
                cAxis2 = ci2.Y().b();
                vAxis2 = ci2.Y().a();
            }

            if (cAxis2 != null && vAxis2 != null) {
                cAxis2.U().v();
                vAxis2.U().v();

                if (vAxis2.db() && vAxis2.U().ob()) {
                    extent2 = axisExtent(vAxis2, y) + measureAxis(vAxis2) + gap;
                }

                length2 = cAxis2.C();
                offset2 = computeOffset(cAxis2, vAxis2);

                newPlotSize = Math.min(newPlotSize, Math.min((int)((length - extent2) * (length2 / (length2 - offset2))), (int)((length - extent1 - extent2) * (length1 * length2 / (length1 * length2 - length1 * offset2 - length2 * offset1)))));
            }
        }

        layoutAxisPair(y, cAxis1, vAxis1, cAxis2, vAxis2, extent1, extent2, length1, length2, offset1, offset2, newPlotSize, (table != null));

    }

    private void layoutAxisPair(boolean y, ChartAxis cAxis1, ChartAxis vAxis1, ChartAxis cAxis2, ChartAxis vAxis2, int extent1, int extent2, double length1, double length2, double offset1, double offset2, int plotSize, boolean hasTable){

        int labelsBefore1 = 0;
        int labelsAfter1 = 0;
        int labelsBefore2 = 0;
        int labelsBefore = 0;
        int labelsAfter = 0;
        int length = (!y) ? ((ChartItemView)cAxis1.d().d()).l().height : ((ChartItemView)cAxis1.d().d()).l().width;

        if (cAxis1 != null && vAxis1 != null) {
            cAxis1.U().v();
            int x1 = 0;
            x1 = (int)(extent1 - offset1 / length1 * plotSize);

            if ( isInnerAxis( cAxis1 ) ) {
                labelsBefore1 = measureLabels(cAxis1, y, true) / 2;
                labelsAfter1 = measureLabels(cAxis1, y, false) / 2;
            }

            if (vAxis1.db() && vAxis1.U().ob() && ((y && ChartGeometry.isAllowedPlacement(vAxis1, cAxis1)) || (!y && !ChartGeometry.isAllowedPlacement(vAxis1, cAxis1)))) {
                labelsBefore2 = Math.max(0, x1);
            }
        }

        if (cAxis2 != null && vAxis2 != null) {
            cAxis2.U().v();
            int x2 = 0;
            x2 = (int)(extent2 - offset2 / length2 * plotSize);

            if ( isInnerAxis( cAxis2 ) ) {
                labelsBefore1 = Math.max(labelsBefore1, measureLabels(cAxis2, y, true) / 2);
                labelsAfter1 = Math.max(labelsAfter1, measureLabels(cAxis2, y, false) / 2);
            }

            if (vAxis2.db() && vAxis2.U().ob() && ((y && ChartGeometry.isAllowedPlacement(vAxis2, cAxis2)) || (!y && !ChartGeometry.isAllowedPlacement(vAxis2, cAxis2)))) {
                labelsBefore2 = Math.max(labelsBefore2, x2);
            }
        }

        int dySpace = length - (plotSize + labelsBefore2);

        labelsBefore = (labelsBefore1 < labelsBefore2) ? 0 : labelsBefore1;
        labelsAfter = (labelsAfter1 < dySpace || (hasTable && !y))? 0 : labelsAfter1;

        int tmpSize = plotSize - (labelsBefore + labelsAfter);

        if (cAxis1 != null && cAxis1.db() && cAxis1.U().ob()) {
            labelsBefore2 = Math.max(labelsBefore2, labelsBefore);
        }

        if(y && hasTable && labelsBefore2 == 0){
            labelsBefore2 = ((PlotView)cAxis1.d().d().d().d()).A().L().l().width;
        }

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
        ChartDocument2 doc1 = (ChartDocument2) ci1.c(0).c();
        ChartDocument2 doc2 = (ci2 != null) ? (ChartDocument2) ci2.c(0).c() : null;
        Rectangle plotRect = ci1.ab().l();
        ChartAxis cAxis1 = null;
        ChartAxis vAxis1 = null;
        ChartAxis cAxis2 = null;
        ChartAxis vAxis2 = null;
        int width = 0;
        int height = 0;
        int space = 0;
        int x = 0;
        int y = 0;
        int gap = scaledSize(3.0);

        cAxis1 = ci1.c((byte) 0);
        vAxis1 = ci1.c((byte) 1);
        cAxis1.U().v();

        if (ci2 != null) {
            if(hasData(doc2)){
                cAxis2 = ci2.c((byte) 0);
                vAxis2 = ci2.c((byte) 1);
                cAxis2.U().v();
            }
        }

        if(hasData(doc1)){
            DataSeries ds = ci1.c(0).db();
            labelLayout.placeLabels(ds);

            width = ds.F() + gap*2;
            height = ds.G() + gap*2;
        }

        if(ci2 != null && hasData(doc2)){
            DataSeries ds = ci2.c(0).db();
            labelLayout.placeLabels(ds);

            width = Math.max(ds.F() + gap*2, width);
            height = Math.max(ds.G() + gap*2, height);
        }

        space = Math.min(plotRect.width - width*2, plotRect.height - height*2);
        x = (plotRect.width - space)/2;
        y = (plotRect.height - space)/2;

        setAxisBounds(vAxis1, y, space);
        setAxisBounds(cAxis1, x, space);

        if (ci2 != null && hasData(doc2)) {
            setAxisBounds(vAxis2, y, space);
            setAxisBounds(cAxis2, x, space);
        }
    }

    private void setAxisBounds(ChartAxis cAxis, int x, int space){
        AxisView view = ((ChartItemView) cAxis.d().d()).ab();

        if(cAxis.b()==0){
            view.a(x, view.l().y, Math.max(space, 5), view.l().height);
        }else{
            view.a(view.l().x, x, view.l().width, Math.max(space, 5));
        }
    }

    private boolean hasData(ChartDocument2 doc){
        if(!doc.V() && !doc.W()) return false;
        return true;
    }

    private boolean isInnerAxis(ChartAxis ax) {
        return ax.db() && ax.U().ob() && !ax.S() || isFirstAxisDeleted( ax.p().e() );
    }

    private int measureLabels(ChartAxis axis, boolean loc, boolean min) {
        ChartMetrics metrics = axis.p().b();
        AxisRenderer render = axis.U();
        if ( render.tb().size() == 0 ) return 0;
        if (loc) {
            int index = 0;
            if (min ^ axis.D()) {
                index = 0;
            } else {
                index = render.tb().size() - 1;
            }
            return render.c(index);
        }
        return metrics.a(null, render.bb(), false);
    }

    private int axisExtent(ChartAxis ax, boolean horizontal) {
        AxisRenderer renderAxis = ax.U();

        if (horizontal) return renderAxis.R();
        else return renderAxis.S();

    }

    private int axisLength(ChartAxis ax){
        ChartItemView ci;
        AxisView v;
        Rectangle bounds;

        ci = (ChartItemView)ax.d().d();
        v = ci.ab();
        bounds = v.l();

        if(ax != null){
            if(ax.b() == 0)
                return bounds.width;
            else
                return bounds.height;
        }

        return bounds.height;
    }

    static void applyAxisScale(ChartAxis ax, boolean horizontal, int space) {
        if (ax == null) return;
        ChartMetrics metrics = ax.p().b();
        if (horizontal) fitStep(metrics, ax, space);
        else fitScale(metrics, ax, space);
        AxisRenderer render = ax.U();
        render.v();
    }

    private static void fitScale(ChartMetrics metrics, ChartAxis ax, int space) {
        if (!ax.bb() && !ax.O()) return;
        AxisRenderer render = ax.U();
        double maxSpace = metrics.a(null, render.bb(), true, false);
        if (maxSpace > 0) {
            int newScale = (int) Math.round(space / maxSpace);
            ax.pb().a(newScale);
        }
    }

    private static void fitStep(ChartMetrics metrics, ChartAxis ax, int space) {
        if (!ax.bb() && !ax.O()) return;
        AxisRenderer renderableAxis = ax.U();
        int istep = renderableAxis.R();
        if (istep > 0) {
            if (ax.I()) {
                int totalNumberHeight = metrics.a(renderableAxis.bb(), "0");
                int totalTimeHeight = metrics.a(renderableAxis.bb(), String.valueOf(ax.fb()));
                int range = (int) Math.round(totalNumberHeight * 7.0 / totalTimeHeight);
                istep = totalTimeHeight * range;
            }
            int step = space / istep;
            if (step == 0) step = 1;
            ax.pb().a(step);
        }
    }

    private double computeOffset(ChartAxis ax, ChartAxis other) {
        AxisRenderer otherPeer = other.U();
        if (otherPeer.gb() != 3) return 0.0;
        double value = ax.F();
        if (value < ax.jb()) value = ax.jb();
        else if (value > ax.ib()) value = ax.ib();
        if (ax.E()) return 0.0;
        else return Math.abs(value - ax.jb());
    }

    protected void layoutGroups(ChartContext ctx) {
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
        if (ax == null) return (min) ? 9999 : -9999;
        double limit = (ax.D() ^ min) ? ax.ib() : ax.jb();
        if (ax.J()) limit = Math.pow(10, limit);
        return limit;
    }

    private void apply3DView(ChartContext ctx) {
        ChartItemView ci = (ChartItemView) ctx.F().B().b(0);
        Chart3DSettings settings = create3DSettings(ctx, ci);
        ci.eb().a().a();
        ci.eb().a().a(ctx.F().l(), settings);
        ci.eb().a().b();
    }

    private Chart3DSettings create3DSettings(ChartContext ctx, ChartItemView templateItem) {
        Chart3DSettings settings = new Chart3DSettings();
        ChartAxis cAxis = templateItem.Y().b();
        ChartAxis vAxis = templateItem.Y().a();
        ChartAxis vAxis2 = templateItem.Y().a((byte)2);

        TableView table = ctx.F().A();

        if (table != null) {
            settings.a(table.L().l().width / 2);
            settings.c(table.l().height);
        }

        if (hasSeriesOfType(ctx, (byte) 0)) {
            settings.i(bottomLabelHeight(ctx) + findLabel(ctx, (byte) 0).l().width);
        }

        if (hasSeriesOfType(ctx, (byte) 1)) {
            settings.g(categoryLabelHeight(ctx) + findLabel(ctx, (byte) 1).l().height);
        }

        if (hasSeriesOfType(ctx, (byte) 4)) {
            settings.h(legendEntryHeight(ctx) + findLabel(ctx, (byte) 4).l().width);
        }

        if (cAxis.U().ob()) {
            settings.d(measureLabels(cAxis, true, false) + measureAxis(cAxis));
        }

        if (vAxis.U().ob()) {
            int labelSize = measureLabels(vAxis, false, false);

            if (table != null) {
                if(!templateItem.eb().a().F() || (templateItem.S() && vAxis.T() == 1) || vAxis.G()){
                    settings.e(labelSize+ measureAxis(vAxis));
                }
            }else {
                settings.e(labelSize + measureAxis(vAxis));
            }
        }

        if (vAxis2 != null && vAxis2.U().ob()) {
            settings.f(measureLabels(vAxis2, true, false) + measureAxis(vAxis2));
        }

        return settings;
    }

    protected void layoutPoints(ChartContext ctx) {

        ItemList2 itemList = ctx.F().B();

        int itemCount = itemList.x();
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
            ci = (ChartItemView) itemList.b(i);
            chartAxisBounds = ci.ab().l();
            coordSystem = ci.eb();

            axisList = ci.Y();
            cAxis = axisList.a();
            vAxis = axisList.b();
            vAxis2 = axisList.a((byte)2);

            if (cAxis == null) continue;
            if (vAxis == null) continue;

            cValue = cAxis.F();
            vValue = vAxis.F();

            if ( cAxis.J()  ){
                cValue = Math.pow(10, cAxis.F());
            }
            if ( vAxis.J() ){
                vValue = Math.pow(10, vAxis.F());
            }

            axisList.a(chartAxisBounds.x, chartAxisBounds.y);

            dependents = coordSystem.a().g();
            min = axisLimit(cAxis, dependents[0][0]);
            min2 = axisLimit(vAxis2, dependents[1][0]);

            if (cAxis.T() == 0) {
                orig = coordSystem.a((GridCoordinate) coordSystem.a(min, min2, vValue, false, false));
            } else {
                orig = coordSystem.a((GridCoordinate) coordSystem.a(vAxis.jb(), min2, min, false, false));
            }
            max = axisLimit(cAxis, dependents[0][1]);
            max2 = axisLimit(vAxis2, dependents[1][0]);

            if (cAxis.T() == 0) {
                end = coordSystem.a((GridCoordinate) coordSystem.a(max, max2, vValue, false, false));
            } else {
                end = coordSystem.a((GridCoordinate) coordSystem.a(vAxis.jb(), max2, max, false, false));
            }
            cAxis.L().b(orig.getX(), orig.getY(), end.getX(), end.getY());

            independents = coordSystem.a().h();
            min = axisLimit(cAxis, independents[0]);
            min2 = axisLimit(vAxis2, independents[1]);

            if (cAxis.T() == 0) {
                orig = coordSystem.a((GridCoordinate) coordSystem.a(min, min2, vAxis.J() ? Math.pow(10, vAxis.jb()): vAxis.jb(), false, false));
            } else {
                orig = coordSystem.a((GridCoordinate) coordSystem.a(vAxis.jb(), min2, cValue, false, false));
            }
            if (cAxis.T() == 0) {
                end = coordSystem.a((GridCoordinate) coordSystem.a(min, min2, vAxis.J()? Math.pow(10, vAxis.ib()) : vAxis.ib(), false, false));
            } else {
                end = coordSystem.a((GridCoordinate) coordSystem.a(vAxis.ib(), min2, cValue, false, false));
            }
            vAxis.L().b(orig.getX(), orig.getY(), end.getX(), end.getY());

            if (vAxis2 != null) {
                dependents = coordSystem.a().i();
                orig = coordSystem.a((GridCoordinate) coordSystem.a(axisLimit(cAxis, dependents[0][0]), axisLimit(vAxis2, dependents[1][0]), vValue, false, false));
                end = coordSystem.a((GridCoordinate) coordSystem.a(axisLimit(cAxis, dependents[0][1]), axisLimit(vAxis2, dependents[1][1]), vValue, false, false));
                vAxis2.L().b(orig.getX(), orig.getY(), end.getX(), end.getY());
            }

            applyAxisScale(vAxis, false, vAxis.L().u());
            applyAxisScale(cAxis, true, cAxis.L().u());

            if (vAxis2 != null) {
                applyAxisScale(vAxis2, true, vAxis2.L().u());
            }

            cAxis.U().a(measureAxis(cAxis));
            vAxis.U().a(measureAxis(vAxis));
            cAxis.U().w();
            vAxis.U().w();
            cAxis.V().b();
            cAxis.W().b();
            vAxis.V().b();
            vAxis.W().b();

            if (vAxis.X() != null) vAxis.X().a();
            if (cAxis.X() != null) cAxis.X().a();

            if (vAxis2 != null) {
                vAxis2.U().a(measureAxis(vAxis2));
                vAxis2.U().w();
                vAxis2.V().b();
                vAxis2.W().b();
                if (vAxis2.X() != null) vAxis2.X().a();
            }
        }
    }

    protected void layoutFlat(ChartContext ctx) {
        ChartItemView ci = ctx.F().c(0);
        Rectangle plotRect = computePlotRect(ctx);
        AxisList axisList = ci.Y();
        ChartAxis cAxis = axisList.a();
        ChartAxis vAxis = axisList.b();
        ChartAxis angularAxis = axisList.a((byte)2);

        if (cAxis == null) return;
        if (vAxis == null) return;

        cAxis.a(0, plotRect.height, plotRect.width, 1);
        if (angularAxis != null) angularAxis.a(plotRect.width, 0, 1, plotRect.height);
        vAxis.a(plotRect.x, plotRect.y, 1, pieRadius(ctx));

        axisList.a(plotRect.x, plotRect.y);

        cAxis.L().b(0.0, 0.0, cAxis.l().width, 0.0);
        vAxis.L().b(0.0, vAxis.l().height, 0.0, 0.0);

        cAxis.U().a(measureAxis(cAxis));
        vAxis.U().a(measureAxis(vAxis));

        applyAxisScale(cAxis, true, cAxis.A());
        applyAxisScale(vAxis, false, vAxis.A());
        cAxis.U().w();
        vAxis.U().w();


        cAxis.V().b();
        cAxis.W().b();
        vAxis.V().b();
        vAxis.W().b();

        if (angularAxis != null) {
            angularAxis.L().b(0.0, angularAxis.l().height, 0.0, 0.0);
            angularAxis.U().a(measureAxis(angularAxis));
            applyAxisScale(angularAxis, false, angularAxis.A());
            angularAxis.U().w();
        }
    }

    protected void layoutDefault(ChartContext ctx) {
        ItemList2 itemList = ctx.F().B();

        Rectangle chartAxisBounds;
        CoordinateSystem coordSystem;
        AxisList axisList;
        ChartAxis cAxis, vAxis;
        ChartItemView ci;
        int itemCount = itemList.x();

        double pos;
        double max;

        for (int i = 0; i < itemCount; i += 1) {
            ci = (ChartItemView) itemList.b(i);
            chartAxisBounds = ci.ab().l();
            coordSystem = ci.eb();

            axisList = ci.Y();
            cAxis = axisList.a();
            vAxis = axisList.b();

            if (cAxis == null) continue;
            if (vAxis == null) continue;

            if (usesCategoryAxis(ci)) {
                pos = resolveAxisValue(cAxis);
                max = resolveAxisValue(vAxis);

                CoordinateValue orig = coordSystem.a(cAxis, pos);
                CoordinateValue end = coordSystem.a(vAxis, max);

                Point2D p0 = coordSystem.a(orig);
                Point2D p1 = coordSystem.a(end);

                cAxis.a(
                        0, (int) p1.getY(),
                        chartAxisBounds.width, 1);
                vAxis.a(
                        (int) p0.getX(), 0,
                        1, chartAxisBounds.height);

            } else if ( isSeparate(ci) ) {
                cAxis.a(0, 0, 0, 0);
                vAxis.a((int) (chartAxisBounds.width/2.0), 0, 1, (int) (chartAxisBounds.height/2.0));
            }

            axisList.a(chartAxisBounds.x, chartAxisBounds.y);

            cAxis.L().b(0.0, 0.0, cAxis.l().width, 0.0);

            vAxis.L().b(0.0, vAxis.l().height, 0.0, 0.0);

            cAxis.U().a(measureAxis(cAxis));
            vAxis.U().a(measureAxis(vAxis));

            applyAxisScale(cAxis, true, cAxis.A());
            applyAxisScale(vAxis, false, vAxis.A());

            cAxis.U().w();
            vAxis.U().w();

            cAxis.V().b();
            cAxis.W().b();
            vAxis.V().b();
            vAxis.W().b();


        }
    }

    private double resolveAxisValue(ChartAxis axis) {
        double value = 0;
        ChartAxis temp = ChartAxis.a(axis);
        if (axis == temp) {
            value = axis.F();
            if (axis.J()) value = Math.pow(10, value);
            return value;
        }
        if (axis.E()) {
            value = temp.ib();
        } else if(axis.Q()) {
            value = Math.max(temp.jb(), 0.0);
        } else {
            ChartDataSource source = (ChartDataSource) temp.c();
            if (temp.I()) {
                value = source.n().e();
            } else if (temp.G()) {
                value = source.m().h();
            } else {
                value = source.o().a();
            }
        }
        if (temp.J()) value = Math.pow(10, value);
        return value;
    }

    private void updateLabels(ChartContext ctx) {
        ItemList2 il = ctx.F().B();
        int size = il.x();
        for (int i = 0; i < size; i += 1) {
            ChartItemView ci = (ChartItemView) il.b(i);
            ModelList cl = ci.Z();
            Rectangle bounds = null;
            if ( ci.Y().x() == 0 ){
                bounds = ci.ab().l();
            } else {
                bounds = ci.Y().l();
            }
            cl.a(bounds.x, bounds.y);
            for (int j = 0; j < cl.x(); j += 1) {
                ChartModel chartModel = (ChartModel) cl.b(j);
                chartModel.pb();
            }
        }
    }

    private void refreshGroups(ChartContext ctx) {
        ItemList2 itemList = ctx.F().B();
        int size = itemList.x();
        for (int i = 0; i < size; i += 1) {
            ChartItemView cv = (ChartItemView) itemList.b(i);
            cv.b();
        }
    }
}

package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.AxisText;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.ItemList2;
import com.tf.cvcalc.view.chart.util.ChartUtils;

import java.awt.Rectangle;

/**
 * Plot 영역 레이아웃
 */
public class PlotAreaLayout extends AbstractChartLayout {
   
    /** The axis layout2. */
    private DataTableLayout axisLayout2;
    
    /** The legend layout. */
    private ChartPlotLayout legendLayout;
    
    /** The min dimension. */
    private static byte MIN_DIMENSION = 45;
    
    /**
     * Instantiates a new plot area layout.
     *
     * @param context the context
     */
    public PlotAreaLayout(ChartLayoutManager context) {
        super(context);
        axisLayout2 = new DataTableLayout(context);
        legendLayout = new ChartPlotLayout(context);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.layout.AbstractChartLayout#finishLayout(com.tf.cvcalc.view.chart.ctrl.ChartContext)
     */
    public void finishLayout(ChartContext chart) {
        legendLayout.finishLayout(chart);
        axisLayout2.finishLayout(chart);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.layout.AbstractChartLayout#setChart(com.tf.cvcalc.view.chart.ctrl.ChartContext)
     */
    public void setChart(ChartContext chart) {
        if (hasTitle(chart)) {
            layoutTitle(chart);
        }
        if  (layoutAll().isAxisHidden() || isFirstAxisDeleted(chart)) {
            layoutPlotWithMargins(chart);
        } else {
            layoutPlotFromData(chart);
        }
        axisLayout2.setChart(chart);
        legendLayout.setChart(chart);
    }

    /**
     * Sizes the title to its text and centres it at the top, or puts it where the
     * document places it.
     *
     * @param chart the chart
     */
    private void layoutTitle(ChartContext chart) {
        ChartElement title = chart.D();
        Rectangle size = measureText(title, (short) 0, ChartUtils.getTitleText((AxisText) title.c(), chart.p()));
        fitInside(size, ChartRects.getTitleRect(chart));
        title.b(size.width, size.height);
        if (hasNoOffset(title)) {
            title.a((chart.l().width - size.width) / 2, titleHeight(chart));
        } else {
            positionLabel(title, chart);
        }
    }

    /**
     * Plot 영역 최소 간격, 레이블 사이의 간격 을 생각해서 빈공간을 만든다.
     *
     * @param chart the chart
     */
    private void layoutPlotWithMargins(ChartContext chart) {
        Rectangle ca = chart.l();
        Rectangle r = chart.F().l();

        int top = Math.max(topMargin(chart), scaledSize(5));
        int bottom = Math.max(bottomMargin(chart), scaledSize(5));
        int left = Math.max(leftMargin(chart), scaledSize(5));
        int right = Math.max(rightMargin(chart), scaledSize(5));
        r.y = top;
        r.height = ca.height - (top + bottom);
        r.x = left;
        r.width = ca.width - (left + right);

        chart.F().a(r);
        adjustPlotRect(chart);
    }

    /**
     * 문서에 정의되어 있는 plot 영역 위치에 Plot 영역을 설정한다.
     *
     * @param chart the chart
     */
    private void layoutPlotFromData(ChartContext chart) {
        ChartDocument doc = (ChartDocument)chart.c();
        ChartGroup gp = doc.b(0);
        Rectangle ca = chart.l();
        int manualX = (int) (gp.c().c() * ca.width / 4000.0F);
        int manualY = (int) (gp.c().d() * ca.height / 4000.0F);
        int manualW = (int) (gp.c().e() * ca.width / 4000.0F);
        int manualH = (int) (gp.c().f() * ca.height / 4000.0F);

        int allowance = scaledSize(5);
        manualX = Math.max(manualX, allowance); // left
        manualY = Math.max(manualY, allowance); // top
        manualW = Math.min(manualW, ca.width - (allowance * 2)); // width
        manualH = Math.min(manualH, ca.height - (allowance * 2)); // height
        // Do not let the allowance area overlap.
        if (manualY + manualH + allowance >= ca.height) {
            manualH = ca.height - manualY - allowance;
        }
        // Do not let the allowance area overlap.
        if (manualX + manualW + allowance >= ca.width) {
            manualW = ca.width - manualX - allowance;
        }

        int minplotY = Math.max(topMargin(chart), scaledSize(5));
        int minplotBottom = Math.max(bottomMargin(chart), scaledSize(5));
        int minplotX = Math.max(leftMargin(chart), scaledSize(5));
        int minplotRight = Math.max(rightMargin(chart), scaledSize(5));
        if (manualY < minplotY) {
            manualH -= Math.abs(minplotY - manualY);
            manualY = minplotY;
        }
        if (manualX < minplotX) {
            manualW -= Math.abs(minplotX - manualX);
            manualX = minplotX;
        }
        if ((manualX + manualW) > (ca.width - minplotRight)) {
            manualW -= Math.abs(ca.width - minplotRight
                    - (manualX + manualW));
        }
        if ((manualY + manualH) > (ca.height - minplotBottom)) {
            manualH -= Math.abs(ca.height - minplotBottom
                    - (manualY + manualH));
        }

        chart.F().a(manualX, manualY, manualW,
                manualH);
    }

    /**
     * Computes space required.
     *
     * @param chart the chart
     * @return space required
     */
    protected int topMargin(ChartContext chart) {
        int margin = 0;
        if (hasTitle(chart) && hasNoOffset(chart.D())) {
            margin += titleHeight(chart)
                    + chart.D().l().height;
        }
        if ((isTypeSelected(chart, (byte) 2))
                || (isTypeSelected(chart, (byte) 1))) {
            margin += axisLabelHeight(chart) + chart.E()
                    .l().height;
        }
        if (hasSeriesOfType(chart, TYPE_3)
                && hasNoOffset(findLabel(chart, TYPE_3))) {
            if (!hasLegendOnly(chart)) {
                margin += dataLabelHeight(chart)
                        + findLabel(chart, TYPE_3).l().height;
            }
        }
        margin += topGap(chart);
        return margin;
    }

    /**
     * Bottom margin.
     *
     * @param chart the chart
     * @return the int
     */
    protected int bottomMargin(ChartContext chart) {
        int margin = 0;

        if ((isTypeSelected(chart, (byte) 0))) {
            margin += tickLabelHeight(chart) + chart.E().l().height;
        }
        if (hasSeriesOfType(chart, TYPE_1)
                && hasNoOffset(findLabel(chart, TYPE_1))) {
            if (!hasLegendOnly(chart)) {
                margin += categoryLabelHeight(chart)
                        + findLabel(chart, TYPE_1)
                                .l().height;
            }
        }
        margin += bottomGap(chart);
        return margin;
    }

    /**
     * computes left margin height.
     *
     * @param chart the chart
     * @return left margin height
     */
    protected int leftMargin(ChartContext chart) {
        int margin = 0;

        if ((isTypeSelected(chart, (byte) 4))) {
            margin += valueLabelHeight(chart) + chart.E().l().width;
        }

        if (hasSeriesOfType(chart, TYPE_0)
                && hasNoOffset(findLabel(chart, TYPE_0))) {
            if (!hasLegendOnly(chart)) {
                margin += bottomLabelHeight(chart)
                        + findLabel(chart, TYPE_0)
                                .l().width;
            }
        }
        margin += leftGap(chart);
        return margin;
    }

    /**
     * Right margin.
     *
     * @param chart the chart
     * @return the int
     */
    protected int rightMargin(ChartContext chart) {
        int margin = 0;

        if ((isTypeSelected(chart, (byte) 3))
                || (isTypeSelected(chart, (byte) 1))) {
            margin += legendTextHeight(chart) + chart.E().l().width;
        }

        if (hasSeriesOfType(chart, TYPE_2)
                && hasNoOffset(findLabel(chart, TYPE_2))) {
            if (!hasLegendOnly(chart)) {
                margin += legendEntryHeight(chart)
                        + findLabel(chart, TYPE_2)
                                .l().width;
            }
        }
        if (hasSeriesOfType(chart, (byte) 4)
                && hasNoOffset(findLabel(chart, (byte) 4))) {
            if (!hasLegendOnly(chart)) {
                margin += legendEntryHeight(chart)
                        + findLabel(chart, (byte) 4)
                                .l().width;
            }
        }
        margin += rightGap(chart);
        return margin;
    }

    /**
     * Gets the default gap.
     *
     * @param chart the chart
     * @return the default gap
     */
    protected int defaultGap(ChartContext chart) {
        if (hasVisibleSeries(chart)) {
            return scaledSize(28);
        } else if (hasTrendLines(chart)) {
            return scaledSize(20);
        } else {
            return scaledSize(15);
        }
    }

    /**
     * Gets the top gap.
     *
     * @param chart the chart
     * @return the top gap
     */
    protected int topGap(ChartContext chart) {
        int gap;

        if (hasSeriesOfType(chart, TYPE_3)) {
            if (!hasLegendOnly(chart)) {
                gap = scaledSize(0);
            } else if (isTypeSelected(chart, (byte) 2)
                    || isTypeSelected(chart, (byte) 1)) {
                gap = scaledSize(12);
            } else if (hasTitle(chart)) {
                gap = scaledSize(20);
            } else {
                gap = defaultGap(chart);
            }
        } else if (isTypeSelected(chart, (byte) 2)
                || isTypeSelected(chart, (byte) 1)) {
            gap = scaledSize(12);
        } else if (hasTitle(chart)) {
            gap = scaledSize(20);
        } else {
            gap = defaultGap(chart);
        }

        return gap;
    }

    /**
     * Gets the bottom gap.
     *
     * @param chart the chart
     * @return the bottom gap
     */
    protected int bottomGap(ChartContext chart) {
        int gap;

        if (hasSeriesOfType(chart, TYPE_1)) {
            if (!hasLegendOnly(chart)) {
                gap = scaledSize(0);
            } else if (isTypeSelected(chart, (byte) 0)) {
                gap = scaledSize(11);
            } else {
                gap = defaultGap(chart);
            }
        } else if (isTypeSelected(chart, (byte) 0)) {
            gap = scaledSize(11);
        } else {
            gap = defaultGap(chart);
        }

        return gap;
    }

    /**
     * Gets the left gap.
     *
     * @param chart the chart
     * @return the left gap
     */
    protected int leftGap(ChartContext chart) {
        int gap;

        if (hasSeriesOfType(chart, TYPE_0)) {
            if (!hasLegendOnly(chart)) {
                gap = scaledSize(0);
            } else if (isTypeSelected(chart, (byte) 4)) {
                gap = scaledSize(13);
            } else {
                gap = defaultGap(chart);
            }
        } else if (isTypeSelected(chart, (byte) 4)) {
            gap = scaledSize(13);
        } else {
            gap = defaultGap(chart);
        }

        return gap;
    }

    /**
     * Gets the right gap.
     *
     * @param chart the chart
     * @return the right gap
     */
    protected int rightGap(ChartContext chart) {
        int gap;

        if (hasSeriesOfType(chart, TYPE_2)) {
            if (!hasLegendOnly(chart)) {
                gap = scaledSize(0);
            } else if (isTypeSelected(chart, (byte) 3)
                    || isTypeSelected(chart, (byte) 1)) {
                gap = scaledSize(13);
            } else {
                gap = defaultGap(chart);
            }
        } else if (isTypeSelected(chart, (byte) 3)
                || isTypeSelected(chart, (byte) 1)) {
            gap = scaledSize(13);
        } else {
            gap = defaultGap(chart);
        }

        return gap;
    }

    /**
     * plot 영역과 plotitem 영역을 위해서 비율이 유효한지 확인한다.
     * 
     * @param chart
     *            차트 컨텍스트
     */
    protected void adjustPlotRect(ChartContext chart) {

        ItemList2 plots = chart.F().B();

        // 보이는 시리즈가 있으면 데이터 레이블 영역만큼 plot 영역을 줄인다.
        Rectangle plotRect = chart.F().l();
        final int n = plots.x();
        if (hasVisibleSeries(chart)) {
            insetByLabels(plotRect, plots);
        }

        // 최소 크기 이상되도록 plot영역을 조절
        int minDim = scaledMinDimension();

        if (plotRect.width < minDim) {
            // width 가 limit 값 보다 작으면 limit 값으로 결정해 준다.
            plotRect.x -= ((minDim - plotRect.width) / 2);
            plotRect.width = minDim;
        }
        if (plotRect.height < minDim) {
            // height 도 limit 값 보다 작으면 limit 값으로 결정해 준다.
            plotRect.y -= ((minDim - plotRect.height) / 2);
            plotRect.height = minDim;
        }

        // Plot 내의 Plotitem(series)개수가 하나인 경우 Data Label 이 잘리지 않게 Plot 영역 조절
        if (n == 1 && hasDataLabels(chart)) {
            fitBarBounds(plotRect, ((ChartItemView) plots.b(0)).c(0));
        } else if (hasVisibleSeries(chart)) {
            if (hasLegendOnly(chart)) {
                fitPieBounds(plotRect, ((ChartItemView) plots.b(0)).c(0));
            } else {
                ChartMath.a(plotRect);
            }
        }
        chart.F().a(plotRect);
    }

    /**
     * PlotArea에 Data Label 들을 보여주기 위해 Plotitem Area 설정
     * 
     * @param rect
     *            Plot 위치 값
     * @param plots
     *            차트의 plot List
     */
    private void insetByLabels(Rectangle rect, ItemList2 plots) {

        final int n = plots.x();

        ChartMetrics fm = plots.p().b();
        for (int i = 0; i < n; i++) {
            ChartItemView plot = (ChartItemView) plots.b(i);
            final int nSeries = plot.Z().x();
            for (int j = 0; j < nSeries; j++) 
			{
                DataSeries series = plot.c(j).cb();
                if (plot.F() && !plot.G() 
                		&& series.x() > 0) 
				{
                    DataLabel label = (DataLabel) series.b(0);
                    if (label.M() == 1
                            || label.M() == 9 
							|| label.M() == 0) 
					{
                        double labelwidth = fm.a(
                        		label.C(), label.B());
                        double labelheight = fm.a(null, 
                        		label.C(), true, false);

                        rect.width = (int) (rect.width - labelwidth * 2.0);
                        rect.height = (int) (rect.height - labelheight * 2.0);
                        rect.x = (int) (rect.x + labelwidth);
                        rect.y = (int) (rect.y + labelheight);
                        
                        //세팅 마무리 했으면 break
                        break;
                    }
                }
            }
        }
    }

    /**
     * 현재 scale 이 적용된 plot 영역의 최소 크기.
     * 
     * @return 최소 크기
     */
    private int scaledMinDimension() {
        return (int) (MIN_DIMENSION * layoutAll().getScale());
    }

    /**
     * plot 의 비율에 맞게 영역을 조절하고 가운데로 정렬한다.
     * 
     * @param rect
     *            조절할 영역
     * @param plot
     *            plot
     */

    protected void fitPieBounds(Rectangle rect, ChartModel plot) {
        int ow = rect.width;
        double ratio = 0.0893 * Math.pow(((ChartDocument2) plot.c()).e().c(),
                0.5689);

        int oh = Math.round((((float) ratio) * ow));
        int nw;

        if (oh > rect.height) {
            float ratio2 = (float) rect.height / (float) oh;
            nw = Math.round((ratio2 * ((float) ow)));
            rect.x += ((rect.width - nw) / 2);
            rect.width = nw;
            oh = Math.round((((float) ratio) * nw));
        }
        rect.y += ((rect.height - oh) / 2);
        rect.height = oh;
    }

    /**
     * 막대 간격과 겹침 비율에 맞게 영역을 조절하고 가운데로 정렬한다.
     * 
     * @param rect
     *            조절할 영역
     * @param plot
     *            plot
     */

    protected void fitBarBounds(Rectangle rect, ChartModel plot) {
        ChartTypeInfo rec = (ChartTypeInfo)((ChartDocument2) plot.c()).c();
        float g = ((float) rec.g() / (float) 100);
        float o = ((float) rec.f() / (float) 100);
        boolean hasOverlap = (rec.a() == 2);
        int height = rect.height;
        int overlapWidth;
        int gapWidth;
        if (hasOverlap) {
            overlapWidth = (int) (height / 2.0F * o);
            gapWidth = (int) (height / 4.0F * g);
        } else {
            overlapWidth = (int) (height * o);
            gapWidth = (int) (height / 2.0F * g);
        }
        int squeezedWidth = height + gapWidth + overlapWidth;
        int nh = height;
        if (squeezedWidth > rect.width) {
            float ratio = (float) rect.width / squeezedWidth;
            nh = (int) (rect.height * ratio);
            if (hasOverlap) {
                overlapWidth = (int) (nh / 2 * o);
                gapWidth = (int) (nh / 4 * g);
            } else {
                overlapWidth = (int) (nh * o);
                gapWidth = (int) (nh / 2 * g);
            }
            squeezedWidth = nh + gapWidth + overlapWidth;
        }
        rect.x += ((rect.width - squeezedWidth) / 2);
        rect.y += ((rect.height - nh) / 2);
        rect.width = squeezedWidth;
        rect.height = nh;
    }
    
    /**
     * Checks if is pie like.
     *
     * @param plot the plot
     * @return true, if is pie like
     */
    protected boolean isPieLike(ChartModel plot) {
    	return plot.yb() == 4
    			|| plot.yb() == 8
    			|| plot.yb() == 9
    			|| plot.yb() == 14;
    }

    /**
     * Checks if is ring type.
     *
     * @param plot the plot
     * @return true, if is ring type
     */
    protected boolean isRingType(ChartModel plot) {
    	return plot.yb() == 15;
    }
}

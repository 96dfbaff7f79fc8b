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
        // Both sub-layouts share this layout's context, so they see the same scale and zoom.
        super(context);
        axisLayout2 = new DataTableLayout(context);
        legendLayout = new ChartPlotLayout(context);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.layout.AbstractChartLayout#finishLayout(com.tf.cvcalc.view.chart.ctrl.ChartContext)
     */
    public void finishLayout(ChartContext chart) {
        // Finishing runs legendLayout first, then axisLayout2, the opposite order to setChart.
        legendLayout.finishLayout(chart);
        axisLayout2.finishLayout(chart);
    }

    /* (non-Javadoc)
     * @see com.tf.cvcalc.view.chart.ctrl.layout.AbstractChartLayout#setChart(com.tf.cvcalc.view.chart.ctrl.ChartContext)
     */
    public void setChart(ChartContext chart) {
        // The title is sized and placed first because topMargin reads its bounds height.
        if (hasTitle(chart)) {
            layoutTitle(chart);
        }
        if  (layoutAll().isAxisHidden() || isFirstAxisDeleted(chart)) {
            layoutPlotWithMargins(chart);
        } else {
            layoutPlotFromData(chart);
        }
        // The sub-layouts run only after the plot bounds are set on either path.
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
        ChartElement title = chart.getTitle();
        // Measured with font size 0, then wrapped and clipped to the title rectangle.
        Rectangle size = measureText(title, (short) 0, ChartUtils.getTitleText((AxisText) title.getModel(), chart.getData()));
        fitInside(size, ChartRects.getTitleRect(chart));
        title.setSize(size.width, size.height);
        if (hasNoOffset(title)) {
            // Without an offset the title is centred horizontally with its top at titleHeight.
            // This matches the titleHeight plus title height that topMargin reserves.
            title.setLocation((chart.getBounds().width - size.width) / 2, titleHeight(chart));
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
        Rectangle ca = chart.getBounds();
        Rectangle r = chart.getPlotView().getBounds();

        // Each side keeps at least scaledSize(5). Example: bounds 600x400 with margins 40, 30, 20
        // and 2 at scale 1 give a plot at (20, 40) sized 575x330.
        int top = Math.max(topMargin(chart), scaledSize(5));
        int bottom = Math.max(bottomMargin(chart), scaledSize(5));
        int left = Math.max(leftMargin(chart), scaledSize(5));
        int right = Math.max(rightMargin(chart), scaledSize(5));
        r.y = top;
        r.height = ca.height - (top + bottom);
        r.x = left;
        r.width = ca.width - (left + right);

        chart.getPlotView().setBounds(r);
        // adjustPlotRect reads the bounds back from the plot view, so they must be stored first.
        adjustPlotRect(chart);
    }

    /**
     * 문서에 정의되어 있는 plot 영역 위치에 Plot 영역을 설정한다.
     *
     * @param chart the chart
     */
    private void layoutPlotFromData(ChartContext chart) {
        ChartDocument doc = (ChartDocument)chart.getModel();
        ChartGroup gp = doc.getGroup(0);
        Rectangle ca = chart.getBounds();
        // Stored positions are in 1/4000 of the chart bounds: X 400 on a 600 pixel chart gives 60.
        int manualX = (int) (gp.getPosition().getX() * ca.width / 4000.0F);
        int manualY = (int) (gp.getPosition().getY() * ca.height / 4000.0F);
        int manualW = (int) (gp.getPosition().getWidth() * ca.width / 4000.0F);
        int manualH = (int) (gp.getPosition().getHeight() * ca.height / 4000.0F);

        int allowance = scaledSize(5);
        // The rectangle is first clamped to a scaledSize(5) border. Each computed margin below can
        // then push it further inward.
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
        // Moving the top or left edge inward shrinks the size by the same amount, so the far edge
        // stays where it was.
        if (manualY < minplotY) {
            manualH -= Math.abs(minplotY - manualY);
            manualY = minplotY;
        }
        if (manualX < minplotX) {
            manualW -= Math.abs(minplotX - manualX);
            manualX = minplotX;
        }
        // The far edges are trimmed by the overshoot past each margin; the position is unchanged.
        if ((manualX + manualW) > (ca.width - minplotRight)) {
            manualW -= Math.abs(ca.width - minplotRight
                    - (manualX + manualW));
        }
        if ((manualY + manualH) > (ca.height - minplotBottom)) {
            manualH -= Math.abs(ca.height - minplotBottom
                    - (manualY + manualH));
        }

        // This path does not call adjustPlotRect, so no minimum size or aspect fit is applied.
        chart.getPlotView().setBounds(manualX, manualY, manualW,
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
        // A title with an offset is placed by positionLabel and reserves nothing here.
        if (hasTitle(chart) && hasNoOffset(chart.getTitle())) {
            margin += titleHeight(chart)
                    + chart.getTitle().getBounds().height;
        }
        if ((isTypeSelected(chart, (byte) 2))
                || (isTypeSelected(chart, (byte) 1))) {
            // isTypeSelected is true only with a legend, so getLegend() is non-null here.
            margin += axisLabelHeight(chart) + chart.getLegend()
                    .getBounds().height;
        }
        if (hasSeriesOfType(chart, LABEL_TOP)
                && hasNoOffset(findLabel(chart, LABEL_TOP))) {
            // In the legend-only case the label reserves no space; topGap supplies the spacing
            // instead.
            if (!hasLegendOnly(chart)) {
                margin += dataLabelHeight(chart)
                        + findLabel(chart, LABEL_TOP).getBounds().height;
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
            margin += tickLabelHeight(chart) + chart.getLegend().getBounds().height;
        }
        if (hasSeriesOfType(chart, LABEL_BOTTOM)
                && hasNoOffset(findLabel(chart, LABEL_BOTTOM))) {
            if (!hasLegendOnly(chart)) {
                margin += categoryLabelHeight(chart)
                        + findLabel(chart, LABEL_BOTTOM)
                                .getBounds().height;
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
            margin += valueLabelHeight(chart) + chart.getLegend().getBounds().width;
        }

        if (hasSeriesOfType(chart, LABEL_LEFT)
                && hasNoOffset(findLabel(chart, LABEL_LEFT))) {
            if (!hasLegendOnly(chart)) {
                margin += bottomLabelHeight(chart)
                        + findLabel(chart, LABEL_LEFT)
                                .getBounds().width;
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
            margin += legendTextHeight(chart) + chart.getLegend().getBounds().width;
        }

        if (hasSeriesOfType(chart, LABEL_RIGHT)
                && hasNoOffset(findLabel(chart, LABEL_RIGHT))) {
            if (!hasLegendOnly(chart)) {
                margin += legendEntryHeight(chart)
                        + findLabel(chart, LABEL_RIGHT)
                                .getBounds().width;
            }
        }
        // Also reserves space for the axis title at list index 4, sized like the right-side one.
        if (hasSeriesOfType(chart, (byte) 4)
                && hasNoOffset(findLabel(chart, (byte) 4))) {
            if (!hasLegendOnly(chart)) {
                margin += legendEntryHeight(chart)
                        + findLabel(chart, (byte) 4)
                                .getBounds().width;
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
        // Returns 28, 20 or 15, by the first predicate that holds in this order.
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

        if (hasSeriesOfType(chart, LABEL_TOP)) {
            // With a top label and no legend-only layout the gap is 0, because topMargin already
            // reserved the label. The other branches repeat the no-label rules. The other three
            // sides follow the same pattern.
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

        if (hasSeriesOfType(chart, LABEL_BOTTOM)) {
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

        if (hasSeriesOfType(chart, LABEL_LEFT)) {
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

        if (hasSeriesOfType(chart, LABEL_RIGHT)) {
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

        ItemList2 plots = chart.getPlotView().getChartItems();

        // 보이는 시리즈가 있으면 데이터 레이블 영역만큼 plot 영역을 줄인다.
        Rectangle plotRect = chart.getPlotView().getBounds();
        final int n = plots.getChildCount();
        // Insetting runs before the minimum-size step, so that step sees the reduced rectangle.
        if (hasVisibleSeries(chart)) {
            insetByLabels(plotRect, plots);
        }

        // 최소 크기 이상되도록 plot영역을 조절
        int minDim = scaledMinDimension();

        // Grows around the centre: width 30 against a minimum of 45 moves x left by 7 and sets
        // width 45. This can move x or y below zero.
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
            fitBarBounds(plotRect, ((ChartItemView) plots.getItem(0)).getModel(0));
        } else if (hasVisibleSeries(chart)) {
            if (hasLegendOnly(chart)) {
                fitPieBounds(plotRect, ((ChartItemView) plots.getItem(0)).getModel(0));
            } else {
                ChartMath.makeValid(plotRect);
            }
        }
        chart.getPlotView().setBounds(plotRect);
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

        final int n = plots.getChildCount();

        ChartMetrics fm = plots.getData().getMetrics();
        for (int i = 0; i < n; i++) {
            ChartItemView plot = (ChartItemView) plots.getItem(i);
            final int nSeries = plot.getModels().getChildCount();
            // Only the first label of each series is examined.
            for (int j = 0; j < nSeries; j++) 
			{
                DataSeries series = plot.getModel(j).getPrimaryLabels();
                if (plot.isPieOrDoughnut() && !plot.is3D() 
                		&& series.getChildCount() > 0) 
				{
                    // The break leaves only the series loop, so every qualifying plot insets the
                    // rectangle again, cumulatively.
                    DataLabel label = (DataLabel) series.getItem(0);
                    if (label.getPosition() == 1
                            || label.getPosition() == 9 
							|| label.getPosition() == 0) 
					{
                        double labelwidth = fm.stringWidth(
                        		label.getTextFormat(), label.getText());
                        double labelheight = fm.textHeight(null, 
                        		label.getTextFormat(), true, false);

                        // Shrinks by one label width and one label height on each side: width 300
                        // with a 40 pixel label gives width 220, with x moved right by 40.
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
        // Multiplies by scale alone, without the zoom ratio or the halving that scaledSize
        // applies.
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
        // Height follows width by a factor of elevation. Elevation 15 gives 0.0893 × 15^0.5689 ≈
        // 0.417, so width 400 needs height 167.
        double ratio = 0.0893 * Math.pow(((ChartDocument2) plot.getModel()).getView3D().getElevation(),
                0.5689);

        int oh = Math.round((((float) ratio) * ow));
        int nw;

        // If that height does not fit, the width is scaled down and centred. Height 100 against
        // 167 gives width 240, x moved by 80, and the height recomputed as 100.
        if (oh > rect.height) {
            float ratio2 = (float) rect.height / (float) oh;
            nw = Math.round((ratio2 * ((float) ow)));
            rect.x += ((rect.width - nw) / 2);
            rect.width = nw;
            oh = Math.round((((float) ratio) * nw));
        }
        // Centres the fitted height within the original height.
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
        ChartTypeInfo rec = ((ChartDocument2) plot.getModel()).getChartType();
        // Gap width and secondary size are percentages, so 150 gives 1.5.
        float g = ((float) rec.getGapWidth() / (float) 100);
        float o = ((float) rec.getSecondarySize() / (float) 100);
        boolean hasOverlap = (rec.getSecondaryType() == 2);
        int height = rect.height;
        int overlapWidth;
        int gapWidth;
        // With secondary type 2, the overlap part is half the height times o and the gap a quarter
        // of the height times g. Otherwise they are the full height times o and half the height
        // times g.
        if (hasOverlap) {
            overlapWidth = (int) (height / 2.0F * o);
            gapWidth = (int) (height / 4.0F * g);
        } else {
            overlapWidth = (int) (height * o);
            gapWidth = (int) (height / 2.0F * g);
        }
        int squeezedWidth = height + gapWidth + overlapWidth;
        int nh = height;
        // When too wide, the height is scaled by width / squeezedWidth and both parts are
        // recomputed. Here nh / 2 and nh / 4 divide integers before multiplying. Example: height
        // 200, width 300, gap 150, size 0 and secondary type not 2 give squeezed width 350 and nh
        // 171. The gap becomes 85 × 1.5 = 127, so the squeezed width is 298.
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
        // Centres the result; in that example x moves by 1 and y by 14.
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
    	// Compares the model's chart type with a fixed set of codes.
    	return plot.getChartType() == 4
    			|| plot.getChartType() == 8
    			|| plot.getChartType() == 9
    			|| plot.getChartType() == 14;
    }

    /**
     * Checks if is ring type.
     *
     * @param plot the plot
     * @return true, if is ring type
     */
    protected boolean isRingType(ChartModel plot) {
    	return plot.getChartType() == 15;
    }
}

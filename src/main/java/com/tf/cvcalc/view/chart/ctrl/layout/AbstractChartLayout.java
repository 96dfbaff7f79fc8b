package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.AxisText;
import com.tf.cvcalc.doc.chart.ChartDocument;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartElement;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartNode;
import com.tf.cvcalc.view.chart.ctrl.ItemList2;

import java.awt.Rectangle;

/**
 * Chart UI의 기본 layout 구현 추상클래스.
 */
public abstract class AbstractChartLayout {

    /** left label position */
    protected static final byte LABEL_LEFT = 0;
    
    /** bottom label position */
    protected static final byte LABEL_BOTTOM = 1;
    
    /** right label position */
    protected static final byte LABEL_RIGHT = 2;
    
    /** top label position */
    protected static final byte LABEL_TOP = 3;
    
    /** ChartLayout context */
    private ChartLayoutManager context;
    
    /**
     * Instantiates a new abstract chart layout.
     *
     * @param context the context
     */
    public AbstractChartLayout(ChartLayoutManager context){
        // The context supplies scale, zoom ratio and visibility to every scaledSize call, so it
        // must be set before any layout method runs. setContext can replace it later.
        this.context = context;
    }
    
    /**
     * 차트의 layout 을 수행한다.
     *
     * @param chart the chart
     */
    public abstract void setChart(ChartContext chart);

    /**
     * layout 작업을 마무리한다.
     *
     * @param chart the chart
     */
    public abstract void finishLayout(ChartContext chart);
    
    /**
     * Measure text.
     *
     * @param node the node
     * @param fontSize the font size
     * @param text the text
     * @return the rectangle
     */
    protected Rectangle measureText(ChartNode node, short fontSize, String text) {
        // Width comes straight from the metrics. Height is rounded to the nearest pixel, so a text
        // height of 13.5 gives 14.
        Rectangle dim = new Rectangle(0,0,0,0);
        ChartMetrics fm = node.getData().getMetrics();
        dim.width = fm.stringWidth(fontSize, text);
        dim.height = (int) Math.round(fm.textHeight(text, fontSize, false, true));
        return dim;
    }

    /**
     * target 영역이 bound 영역 안에 있도록 target 을 resize 한다.
     * 
     * @param target
     *            resize 될 대상 영역
     * @param bound
     *            target 이 포함될 영역
     */
    protected void fitInside(Rectangle target, Rectangle bound) {
        // Leaves the target untouched when it already fits both ways.
        if ( (bound.width >= target.width) && (bound.height >= target.height) )
            return;
        // Wraps an over-wide target into lines of the bound's width and multiplies the height by
        // the line count. Width 250 in a bound of 100 gives 2 with remainder 50, so 3 lines, width
        // 100 and the height tripled. The bound width must be above zero whenever the target is
        // wider.
        if (bound.width < target.width) {
            int rows = target.width / bound.width;
            if ((target.width % bound.width) > 0) rows++;
            target.width = bound.width;
            target.height *= rows;
        } 
        // Checked after wrapping, because the multiplied height may now exceed the bound. The
        // excess is cut off, not shrunk.
        if (bound.height < target.height) {
            target.height = bound.height;
        }
    }

    /**
     * 지정된 size 를 현재 scale 로 변환
     * 
     * @param size
     *            디바이스 독립적인 단위
     * @return 현재 scale 값으로 계산된 디바이스 종속적인 크기 단위
     */
    protected int scaledSize(double size) {
        return scaledSize(size, false);
    }

    /**
     * 지정된 size 를 현재 scale 로 변환
     * 
     * @param size
     *            크기
     * @param fitToScreen
     *            true 일 경우 zoom ratio 도 함께 곱한다.
     * @return 현재 scale 값으로 계산된 디바이스 종속적인 크기 단위
     */
    protected int scaledSize(double size, boolean fitToScreen) {
        // Casts truncate toward zero. With scale 1.5, size 12 gives 18, or 36 at zoom ratio 2.0.
        // When the manager reports visible, the result is halved by integer division, so 18
        // becomes 9.
        int retval;
        if (fitToScreen) {
            retval = (int) (
                    (size * layoutAll().getZoomRatio() * (double) layoutAll().getScale()));
        } else {
            retval = (int) (size * (double) layoutAll().getScale());
        }
        if (layoutAll().isVisible())
            return retval / 2;
        else
            return retval;
    }

    /**
     * Find label. 지정한 type에 해당하는 label을 찾는다.
     * 
     * @param chart
     *            ChartContext
     * @param type
     *            find할 라벨 타입
     * @return 찾은 label
     */
    protected ChartElement findLabel(ChartContext chart, byte type) {
        // Scans plots in list order and returns the first axis title found. The type is used
        // directly as the index into each plot's axis list. Returns null when no plot has a titled
        // axis there.
        ItemList2 plots = chart.getPlotView().getChartItems();

        int n = plots.getChildCount();
        for (int i = 0; i < n; i++) {
            ChartItemView plot = (ChartItemView) plots.getItem(i);
            ChartAxis axis = plot.getAxisList().getItem(type);
            if (axis != null && plot.getAxisTitle(axis.getKind()) != null) {
                return plot.getAxisTitle(axis.getKind());
            }
        }
        return null;
    }

    /**
     * title label의 높이를 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return title 라벨의 높이
     */
    protected int titleHeight(ChartContext chart) {
        if (hasTitle(chart)) {
            // A fixed height scaled with zoom, independent of the title text. topMargin adds the
            // measured title height separately.
            return scaledSize(12, true);
        } else {
            return 0;
        }
    }

    /**
     * axis label의 높이를 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return axis title 라벨의 높이
     */
    protected int axisLabelHeight(ChartContext chart) {
        // Without a legend no space is reserved, whatever the title.
        if (chart.getLegend() == null) return 0;
        if (isTypeSelected(chart, (byte) 2)
                || isTypeSelected(chart, (byte) 1)) {
            if (hasTitle(chart))
                return scaledSize(11);
            else
                return scaledSize(9);
        } else {
            return 0;
        }
    }

    /**
     * data label의 높이를 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return data 라벨의 높이
     */
    protected int dataLabelHeight(ChartContext chart) {
        if (hasSeriesOfType(chart, LABEL_TOP)) {
            if (isTypeSelected(chart, (byte) 2)
                    || isTypeSelected(chart, (byte) 1))
                return scaledSize(12);
            else {
                if (hasTitle(chart))
                    return scaledSize(20, true);
                else
                    return scaledSize(15);
            }
        } else {
            return 0;
        }
    }

    /**
     * tick label의 높이 설정한다.
     * 
     * @param chart
     *            ChartContext
     * @return tick 라벨의 높이
     */
    protected int tickLabelHeight(ChartContext chart) {
        return scaledSize(9);
    }

    /**
     * category label의 높이를 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return category 라벨의 높이
     */
    protected int categoryLabelHeight(ChartContext chart) {
        if (hasSeriesOfType(chart, LABEL_BOTTOM)) {
            if (isTypeSelected(chart, (byte) 0))
                return scaledSize(11);
            else
                return scaledSize(15);
        } else {
            return 0;
        }
    }

    /**
     * value label 의 높이를 구한다.
     * 
     * @param chart
     */
    protected int valueLabelHeight(ChartContext chart) {
        return scaledSize(9);
    }

    /**
     * position 0 label 의 간격을 구한다.
     * 
     * @param chart
     */
    protected int bottomLabelHeight(ChartContext chart) {
        if (hasSeriesOfType(chart, LABEL_LEFT)) {
            if (isTypeSelected(chart, (byte) 4))
                return scaledSize(13);
            else
                return scaledSize(15);
        } else {
            return 0;
        }
    }

    /**
     * 레전드 텍스트의 높이를 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return 레전드 텍스트의 높이
     */
    protected int legendTextHeight(ChartContext chart) {
        return scaledSize(9);
    }

    /**
     * 레전드 엔트리의 높이를 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return 레전드 엔트리의 높이
     */
    protected int legendEntryHeight(ChartContext chart) {
        if (hasSeriesOfType(chart, LABEL_RIGHT)) {
            if (isTypeSelected(chart, (byte) 3)
                    || isTypeSelected(chart, (byte) 1))
                return scaledSize(13);
            else
                return scaledSize(15);
        } else {
            return 0;
        }
    }

    /**
     * 보이는 시리즈 유무를 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @return 보이는 시리즈가 하나라도 있으면 true, 그렇지 않으면 false
     */
    protected boolean hasVisibleSeries(ChartContext chart) {
        // Returns true as soon as any plot reports isPieOrDoughnut. An empty plot list gives
        // false.
        ItemList2 plots = chart.getPlotView().getChartItems();
        final int n = plots.getChildCount();
        for (int i = 0; i < n; i++) {
            ChartItemView plot = (ChartItemView) plots.getItem(i);
            if (plot.isPieOrDoughnut() == true)
                return true;
        }
        return false;
    }

    /**
     * 추세선 유무를 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @return 추세선이 하나라도 있으면 true, 그렇지 않으면 false
     */
    protected boolean hasTrendLines(ChartContext chart) {
        // True as soon as any plot reports isSquarePlot.
        ItemList2 plots = chart.getPlotView().getChartItems();
        int n = plots.getChildCount();
        for (int i = 0; i < n; i++) {
            ChartItemView plot = (ChartItemView) plots.getItem(i);
            if (plot.isSquarePlot())
                return true;
        }
        return false;
    }

    /**
     * 데이터 라벨 유무를 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @return 보이는 데이터 라벨이 하나라도 있으면 true, 그렇지 않으면 false
     */
    protected boolean hasDataLabels(ChartContext chart) {
        // True as soon as any plot reports isPieOfPie.
        ItemList2 plots = chart.getPlotView().getChartItems();
        int n = plots.getChildCount();
        for (int i = 0; i < n; i++) {
            ChartItemView plot = (ChartItemView) plots.getItem(i);
            if (plot.isPieOfPie())
                return true;
        }
        return false;
    }

    /**
     * 레전드만 있는 차트 유무를 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @return 레전드만 있으면 true, 그렇지 않으면 false
     */
    protected boolean hasLegendOnly(ChartContext chart) {
        ChartDocument doc = (ChartDocument)chart.getModel();
        // Reads group 0 only. True when it has a 3D view and isFirstAxisDeleted is false.
        return (doc.getGroup(0).getView3D() != null)
                && !isFirstAxisDeleted(chart);
    }

    /**
     * 레전드만 있으나 엔트리가 없는 차트 유무를 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @return 레전드만 있고 엔트리가 없으면 true, 그렇지 않으면 false
     */
    protected boolean hasLegendWithEntries(ChartContext chart) {
        ChartDocument doc = (ChartDocument)chart.getModel();
        return (doc.getGroup(0).getView3D() != null)
                && !hasVisibleSeries(chart)
                && !isFirstAxisDeleted(chart);
    }

    /**
     * 첫번째 축 그룹의 첫번째 축이 삭제되었는지 확인한다.
     * A contour (type 10, a surface seen from above) is laid out so too: flat, its value
     * axis a scale only, its legend the bands of that scale.
     * 
     * @param chart
     *            ChartContext
     * @return true if deleted
     */
    protected boolean isFirstAxisDeleted(ChartContext chart) {
        ChartDocument doc = (ChartDocument)chart.getModel();
        // Group 0, its first axis and its first chart format must all exist, since none is checked
        // for null.
        return doc.getGroup(0).getAxis(0).isDeleted() || doc.getGroup(0).getChartFormat(0).getChartType().getType() == 10;
    }

    /**
     * 차트의 제목이 있는지 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @return 제목이 있으면 true, 없으면 false
     */
    protected boolean hasTitle(ChartContext chart) {
        return (chart.getTitle() != null);
    }

    /**
     * 특정 타입이 선택되어 있는지 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @param type
     *            확인할 타입
     * @return 선택되어 있으면 true, 아니면 false
     */
    protected boolean isTypeSelected(ChartContext chart, byte type) {
        // False when there is no legend, so a true result also guarantees getLegend() is non-null
        // for callers that then read its bounds.
        AxisGroup group = chart.getLegend();
        if (group == null) return false;
        return group.getAlignment() == type;
    }

    /**
     * 특정 타입의 시리즈가 있는지 확인한다.
     * 
     * @param chart
     *            ChartContext
     * @param type
     *            확인할 타입
     * @return 하나라도 있으면 true, 아니면 false
     */
    protected boolean hasSeriesOfType(ChartContext chart, byte type) {
        // Each call runs a full findLabel scan. Callers that need the label itself call findLabel
        // again.
        return findLabel(chart, type) != null;
    }

    /**
     * 주어진 라벨 포지션을 Plot에 대응하는 라벨 포지션으로 바꾼다.
     * 
     * @param plot
     *            plot
     * @param position
     *            바꿀 라벨 포지션
     * @return plot에 맞춰 바뀐 라벨 포지션
     */
    protected byte mapLabelPosition(ChartItemView plot, byte position) {
        byte newpos = position;
        // A horizontal plot whose axis at this position has kind 1 maps straight to 0 and skips
        // the group swap below. The axis at this position must exist here, as its kind is read
        // without a null check.
        if (plot.isHorizontal()) {
            if (plot.getAxisList().getItem(position).getKind() == 1) {
                return 0;
            }
        }
        // For a plot at group index 1, the position moves to the opposite side only when the first
        // plot in the same list already owns an axis there, e.g. LEFT becomes RIGHT. Values
        // outside 0 to 3 pass through unchanged.
        if (plot.getGroupIndex() == 1) {
            if (((ItemList2) plot.getParent()).getChartItem(0)
                    .getAxisList().getItem(position) != null) {
                switch (position) {
                    case LABEL_LEFT:
                        newpos = LABEL_RIGHT;
                        break;
                    case LABEL_BOTTOM:
                        newpos = LABEL_TOP;
                        break;
                    case LABEL_RIGHT:
                        newpos = LABEL_LEFT;
                        break;
                    case LABEL_TOP:
                        newpos = LABEL_BOTTOM;
                        break;
                    default:
                        break;
                }
            }
        }
        return newpos;
    }

    /**
     * 파이 반지름을 구한다.
     * 
     * @param chart
     *            ChartContext
     * @return 파이의 반지름
     */
    protected int pieRadius(ChartContext chart) {
        Rectangle r = chart.getBounds();
        final float PIEITEM_RATIO_THRESHOLD = 3.0f;

        // 전체 차트에 파이차트가 몇개 있는지 구한다.
        ChartItemView criticalPlot = chart.getPlotView().getChartItem(0);

        // 파이 차트 영역의 비율에 따라 파이의 크기를 결정
        int columns = criticalPlot.getCategoryLineCount() - 1;
        // A count of 1 would give zero columns or rows. That is raised to 1 so the division below
        // has a divisor.
        if (columns == 0)
            columns = 1;
        int rows = criticalPlot.getSeriesLineCount() - 1;
        if (rows == 0)
            rows = 1;
        // Example: bounds 400x300 with 3 columns and 1 row give size min(133, 300) = 133 and grid
        // 399x133. The ratio is 3.0, so the radius is 133 / 2 = 66.
        int size = Math.min(r.width / columns, r.height / rows);
        int width = size * columns;
        int height = size * rows;

        double pieRatio = 0;
        if (width >= height) {
            pieRatio = (double) width / (double) height;
        } else {
            pieRatio = (double) height / (double) width;
        }

        if (pieRatio <= PIEITEM_RATIO_THRESHOLD) {
            // 파이의 높이나 폭 중 적은 값의 절반으로 잡는다.
            size = Math.min(width, height) / 2;
        } else {
            // Beyond the threshold the radius comes from the mean side instead. Example: bounds
            // 500x300 with 5 columns and 1 row give grid 500x100 and ratio 5. Width becomes (500 +
            // 100) / 2 = 300, giving radius 150.
            width = (width + height) / 2;
            height = width / 2;
            size = width / 2;
        }
        return size;
    }

    /**
     * 라벨의 모든 offset이 0 인지 검사
     * 
     * @param s
     *            Label
     * @return 모든 offset이 0 이면 true, 아니면 false
     */
    protected boolean hasNoOffset(ChartElement s) {
        AxisText text = (AxisText) s.getModel();
        // Only X and Y are compared; any other offset field is ignored.
        return text.getOffset().getX() == 0
                && text.getOffset().getY() == 0;
    }

    /**
     * 라벨 오프셋 만큼 라벨 위치 이동
     * 
     * @param label
     *            ChartElement
     * @param chart
     *            ChartContext
     */
    protected void positionLabel(ChartElement label, ChartContext chart) {
        AxisText text = (AxisText) label.getModel();
        Rectangle imageDim = label.getData().getContext().getBounds();
        Rectangle labelDim = label.getBounds();

        int retX = 0;
        int retY = 0;
        // Text record coordinates are in 1/4000 of the image size: X 1000 on an 800 pixel image
        // gives 200.
        int x = (int) (text.getTextRecord().getX() * imageDim.width / 4000.0F);
        int y = (int) (text.getTextRecord().getY() * imageDim.height / 4000.0F);
        int absX = 0;
        int absY = 0;

        // Labels other than type 6 are placed relative to their parent, so the parent's absolute
        // origin is removed here. The edge checks below add it back to test absolute positions.
        if (label.getType() != 6) {
            absX = label.getParent().getAbsoluteX();
            absY = label.getParent().getAbsoluteY();
            x -= absX;
            y -= absY;
        }

        // 오른쪽 바깥쪽 테두리 밖에 텍스트가 존재하면 이동시켜 줌
        if ((x + absX + labelDim.width) >= (imageDim.width - scaledSize(5))) {
            x -= Math.abs((x + absX + labelDim.width)
                    - (imageDim.width - scaledSize(5)));
        }
        
        // 아래쪽 바깥쪽 테두리 밖에 텍스트가 존재하면 이동시켜 줌
        if ((y + absY + labelDim.height) >= (imageDim.height)) {
            y -= Math.abs((y + absY + labelDim.height)
                    - (imageDim.height - scaledSize(5)));
        }

        // 왼쪽 바깥쪽 테두리 밖에 텍스트가 존재하면 이동시켜 줌
        if ((x + absX) <= 0) {
            x += Math.abs(x + absX) + scaledSize(5);
        }
        
        // 위쪽 바깥쪽 테두리 밖에 텍스트가 존재하면 이동시켜 줌
        if ((y + absY) <= 0) {
            y += Math.abs(y + absY) + scaledSize(5);
        }
        label.setLocation(retX + x, retY + y);
    }

    /**
     * Gets the context.
     *
     * @return the context
     */
    public ChartLayoutManager layoutAll() {
        return context;
    }

    /**
     * Sets the context.
     *
     * @param context the new context
     */
    public void setContext(ChartLayoutManager context) {
        this.context = context;
    }
}

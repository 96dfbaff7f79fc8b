/*
 * Draws range bars, each spanning the two positions of one data point, getPosition and
 * getAltPosition, rather than running from a baseline. BarRenderer.render updates the bar width
 * and then calls one of the two overridden methods by orientation. Each method maps both positions
 * to points, builds a rectangle from the smaller coordinate and the absolute span, clips it
 * against the plot area, and adds a LabelElement for each bar that survives.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 범위 막대 차트를 렌더링하는 클래스입니다.
 */
public class RangeBarRenderer extends BarRenderer {
    
    /**
     * 지정된 컨텍스트로 새 렌더러를 생성합니다.
     * @param context 차트 컨텍스트
     */
    public RangeBarRenderer(ChartContext2 context) {
        super(context);
    }
    
    /**
     * 수평 막대 차트를 그립니다.
     */
    @Override
    protected void renderHorizontalBars() {
        CoordinateValue val, altVal;
        Rectangle2D barRect = null;
        CoordinateSystem coordinates = getCoordinates();
        
        int seriesCount = getSeriesCount();
        int catCount = getCategoryCount();
        
        double minX, y, w;
        LabelElement element;
        
        // 기준점 얻기
        Point2D referencePoint = this.getUpperPoint();
        
        // 각 데이터 지점에 대한 막대 그리기
        for (int category = 0; category < catCount; category++) {
            for (int s = 0; s < seriesCount; s++) {
                minX = referencePoint.getX();
                
                // 실제 데이터 값에 접근하여 위치 가져오기
                val = this.getPosition(s, category);
                
                if (val != null) {
                    // 두 번째 값 위치 얻기 (범위의 끝)
                    altVal = getAltPosition(s, category);
                    
                    Point2D pos = coordinates.toPoint(val);
                    Point2D altPos = coordinates.toPoint(altVal);
                    
                    y = pos.getY();
                    // The bar starts at the smaller x, so the order of the two values does not
                    // matter. Example: x 120 and alternate x 80 give start 80 and width 40.
                    double startX = Math.min(pos.getX(), altPos.getX());
                    w = (float) Math.abs(altPos.getX() - pos.getX());
                    
                    // Equal positions give zero length and no bar.
                    if (w > 0) {
                        // 범위 막대 생성
                        barRect = createHorizontalRangeBar(startX, y, w);
                        
                        if (barRect != null) {
                            // 막대 요소 생성 및 추가
                            element = new LabelElement(getChart().getSeries(s, category), getChartController());
                            
                            element.setShape(s, category, barRect);
                            getChartController().addElement(element);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 수직 막대 차트를 그립니다.
     */
    @Override
    protected void renderVerticalBars() {
        CoordinateValue val, altVal;
        Rectangle2D barRect = null;
        CoordinateSystem coordinates = getCoordinates();
        
        int seriesCount = getSeriesCount();
        int catCount = getCategoryCount();
        
        double x, minY, h;
        LabelElement element;
        
        // 각 데이터 지점에 대한 막대 그리기
        for (int category = 0; category < catCount; category++) {
            for (int s = 0; s < seriesCount; s++) {
                // 실제 데이터 값에 접근하여 위치 가져오기
                val = this.getPosition(s, category);
                
                if (val != null) {
                    // 두 번째 값 위치 얻기 (범위의 끝)
                    altVal = getAltPosition(s, category);
                    
                    Point2D pos = coordinates.toPoint(val);
                    Point2D altPos = coordinates.toPoint(altVal);
                    
                    x = pos.getX();
                    // Only the first position's x is used; the span starts at the upper of the two
                    // y values on screen.
                    double startY = Math.min(pos.getY(), altPos.getY());
                    h = (float) Math.abs(altPos.getY() - pos.getY());
                    
                    if (h > 0) {
                        // 범위 막대 생성
                        barRect = createVerticalRangeBar(x, startY, h);
                        
                        if (barRect != null) {
                            // 막대 요소 생성 및 추가
                            element = new LabelElement(getChart().getSeries(s, category), getChartController());
                            
                            element.setShape(s, category, barRect);
                            getChartController().addElement(element);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 수평 범위 막대 차트를 생성합니다.
     */
    private Rectangle2D createHorizontalRangeBar(double minX, double y, double width) {
        Rectangle2D barRect;
        
        double segmentWidth = getBarWidth();
        
        int areaHeight = getPlot().getPlotArea().getBounds().height;
        
        // The bar lies above y, from y - barWidth down to y; it is dropped when its top is at or
        // below the area's bottom or y is at or above the area's top.
        double ydiffBarWidth = y - segmentWidth;
        
        if ((ydiffBarWidth >= areaHeight) || (y <= 0)) {
            barRect = null;
        } else {
            // A bar straddling an edge keeps half its thickness. Example: barWidth 20, area height
            // 300 and y 310 clamp y to 300 with thickness 10, covering 290 to 300; y 15 stays but
            // also halves, covering 5 to 15.
            if (y > areaHeight) {
                y = areaHeight;
                segmentWidth = segmentWidth / 2.0;
            } else if ((y - segmentWidth) < 0) {
                segmentWidth = segmentWidth / 2.0;
            }
            
            barRect = new Rectangle2D.Double(minX, y - segmentWidth, width, segmentWidth);
        }
        
        return barRect;
    }
    
    /**
     * 수직 범위 막대 차트를 생성합니다.
     */
    private Rectangle2D createVerticalRangeBar(double x, double minY, double height) {
        Rectangle2D barRect;
        
        double segmentWidth = getBarWidth();
        
        int areaWidth = getPlot().getPlotArea().getBounds().width;
        
        // The bar extends right from x; it is dropped when its right edge is at or left of 0 or x
        // is at or beyond the area width.
        double xdiffBarWidth = x + segmentWidth;
        
        if ((xdiffBarWidth <= 0) || (x >= areaWidth)) {
            barRect = null;
        } else {
            // Example with barWidth 20 and area width 400: x -5 clamps to 0 and halves to 10; x
            // 390 would overrun to 410, so it keeps x and halves to 10, covering 390 to 400.
            if (x < 0) {
                x = 0;
                segmentWidth = segmentWidth / 2.0;
            } else if ((x + segmentWidth) > areaWidth) {
                segmentWidth = segmentWidth / 2.0;
            }
            
            barRect = new Rectangle2D.Double(x, minY, segmentWidth, height);
        }
        
        return barRect;
    }
}

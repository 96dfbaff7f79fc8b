package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Area 2D 차트를 렌더링하는 클래스입니다.
 */
public class AreaRenderer2 extends ChartRenderer {
 
    /**
     * 지정된 컨텍스트로 새 렌더러를 생성합니다.
     * @param context 차트 컨텍스트
     */
    public AreaRenderer2(ChartContext2 context) {
        super(context);
    }

    /**
     * 차트를 렌더링합니다.
     */
    @Override
    public void render() {
        renderAreas();
    }

    /**
     * 영역을 그립니다.
     */  
	protected void renderAreas() {
        CoordinateSystem coordinates = getCoordinates();
        ChartDataAccess chartDataAccess = getChart().getDataAccess();    
        int seriesCount = getSeriesCount();
        
        Point2D point = null;
        // Pixel baseline. Unstacked areas, and the first stacked area, close down to this y.
        Point2D lowerPoint = this.getLowerPoint();

        // 영역 렌더링 시작점
        CoordinateValue zeroValue = coordinates.createValue(1.0, 0.0, 0.0, true, false);
        // The x of this point is the shared start of every series' area path.
        Point2D zeroPos = coordinates.toPoint(zeroValue);
        double x = zeroPos.getX();
        // Starting height of the next path. In a stacked chart it becomes the first drawn point of
        // each series, so the next series starts where the previous one began.
        double lastY = lowerPoint.getY();
        
        boolean isStacked = getChart().isStacked();
        
        /// 각 시리즈별 영역 렌더링
        for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) {
            // 시리즈가 숨겨진 경우 건너뜀
            if (chartDataAccess.isSeriesHidden(seriesIndex)) {
                continue;
            }
            
            // 영역 경로 생성
            GeneralPath areaPath = new GeneralPath();
            areaPath.moveTo((float) x, (float) lastY);
            
            // 모든 카테고리에 대해 좌표 지점을 경로에 추가
            int pathSize = chartDataAccess.getPointCount(seriesIndex);
            // Reset for each series so that a series with no positions is caught below.
            point = null;
            for (int categoryIndex = 0; categoryIndex < pathSize; categoryIndex++) {
                CoordinateValue position = getPosition(seriesIndex, categoryIndex);
                if (position != null) {
                    point = coordinates.toPoint(position);
                    areaPath.lineTo((float) point.getX(), (float) point.getY());
                    
                    // 누적형 차트에서는 y 값 업데이트
                    if(isStacked && categoryIndex ==0) {
                        lastY = point.getY();
                    }
                }
            }
            
            // 위치가 하나도 없는 시리즈는 그리지 않음
            if (point == null) {
                // A skipped series adds no element, so the next stacked series closes against the
                // last series that did add one.
                continue;
            }

            // 영역 채우기를 위해 경로 닫기
            if(!isStacked  || getChartController().getElementCount() == 0) {
                areaPath.lineTo((float) point.getX(), (float) lowerPoint.getY());
                areaPath.closePath();
            }else {
                // The last element added must be a LabelElement whose shape is a GeneralPath, or
                // these casts throw ClassCastException.
                LabelElement prevLabelEle = (LabelElement)getChartController().getElementAt(getChartController().getElementCount() - 1);
                GeneralPath prevGp = (GeneralPath) prevLabelEle.getShape();
                int catCount = chartDataAccess.getPointCount(seriesIndex);
                appendReversedBaseline(areaPath, prevGp, catCount);
            }
            
            // 라벨 엘리먼트에 영역 추가
            LabelElement element = new LabelElement(getChart().getSeries(seriesIndex, -1), getChartController());
            element.setShape(seriesIndex, -1, areaPath);
            
            getChartController().addElement(element);
        }
    }
    
    /**
     * 누적 영역 차트(Stacked Area Chart)를 위해 이전 시리즈의 경로를 역순으로 추가합니다.
     * 
     * @param currentAreaPath 현재 시리즈의 영역 경로
     * @param prevAreaGeneralPath 이전 시리즈의 영역 경로
     * @param catCount 카테고리 개수
     */
    private void appendReversedBaseline(GeneralPath currentAreaPath, GeneralPath prevAreaGeneralPath, int catCount) {
        // 1. PathIterator를 사용하여 이전 영역 경로의 좌표 추출
        PathIterator pathIterator = prevAreaGeneralPath.getPathIterator(null);
        // Sized for currentSegment, which can write up to three coordinate pairs. Only the first
        // pair of a SEG_LINETO is read.
        float[] coords = new float[6]; // 최대 6개의 좌표값을 저장할 배열
        
        // 2. 좌표를 저장할 배열 생성
        Point2D.Float[] allPoints = new Point2D.Float[catCount];
        int pointIndex = 0;
        
        // 3. PathIterator를 순회하면서 좌표 추출
        while (pathIterator.isDone() == false && pointIndex < catCount) {
            int segmentType = pathIterator.currentSegment(coords);
            
            // 4. 세그먼트 타입에 따라 처리
            switch (segmentType) {
                case PathIterator.SEG_LINETO:
                    // 선 그리기 세그먼트만 사용
                    Point2D.Float point = new Point2D.Float(coords[0], coords[1]);
                    allPoints[pointIndex++] = point;
                    break;
            }
            
            // 5. 다음 세그먼트로 이동
            pathIterator.next();
        }
        
        // 6. 역순으로 점들을 현재 경로 뒤에 추가
        // 베이스라인은 역순으로 추가 (마지막 -> 첫번째)
        for (int i = pointIndex - 1; i >= 0; i--) {
            currentAreaPath.lineTo((float) allPoints[i].getX(), (float) allPoints[i].getY());
        }
        // Closing returns the path to its start point (x, lastY).
        currentAreaPath.closePath();
         
    }

}

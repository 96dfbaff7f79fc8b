/*
 * Draws a filled contour chart by splitting the data grid, with series as rows and categories as
 * columns, into cells and walking each cell's perimeter while interpolating where every level
 * boundary crosses it. render must call initLevels before buildContours, since the level range,
 * the step and the polygons array sized from them are shared state read by every later step. For
 * each cell, buildContours obtains one pooled polygon per level band, buildCell feeds corners and
 * crossings into them through interpolateEdge, and drawCellPolygons turns each non-empty band into
 * a ContourElement before the polygons go back to the pool.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ContourElement;
import com.tf.cvcalc.view.chart.ctrl.util.GeometryPool;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * 등고선 차트를 렌더링하기 위한 렌더러 클래스
 */
public class ContourRenderer extends ChartRenderer {
    // 엣지 유형 상수
    private static final byte EDGE_BOTTOM = 0;
    private static final byte EDGE_TOP = 1;
    private static final byte EDGE_RIGHT = 2;
    private static final byte EDGE_LEFT = 3;
    /**
     * The diagonal cases come in pairs: a cell's diagonal is interpolated twice, and the A and B
     * passes decide which of the two bands beside each crossing receives the point.
     */
    private static final byte EDGE_DIAGONAL_A = 4;
    private static final byte EDGE_DIAGONAL_B = 5;
    private static final byte SADDLE_A = 6;
    private static final byte SADDLE_B = 7;
    /**
     * Marks a cell whose two diagonal corner sums are equal, so no diagonal is interpolated.
     */
    private static final byte FLAT_CELL = 8;

    // 상수 계산
    private static double SQRT_2 = Math.sqrt(2);
    /**
     * With SQRT_2, a diagonal crossing at distance d moves d·cos45 across and d·sin45·cellRatio
     * up, so a full diagonal of halfDeltaY·√2 lands on the opposite corner; e.g. halfDeltaY 50 and
     * cellRatio 2 give 50 across and 100 up.
     */
    private static double ANGLE_45_RADIANS = Math.toRadians(45);
    /** Row step over column step: a cell's diagonal rises this much per unit across. */
    private double cellRatio = 1;

    // 등고선 레벨 및 폴리곤 배열
    int polygonCount;
    /**
     * One polygon per level band, index 0 being the band that starts at levelMin; the slots hold
     * pooled objects only while a single cell is being built.
     */
    private Polygon[] polygons;
    private double levelMin;
    private double levelMax;
    private double levelStep;

    /**
     * 등고선 차트 렌더러 생성자
     * @param context 차트 컨텍스트
     */
    public ContourRenderer(ChartContext2 context) {
        super(context);
    }

    /**
     * 등고선 차트 렌더링
     */
    @Override
    public void render() {
        initLevels();
        buildContours();
    }

    /**
     * 등고선 레벨 초기화
     */
    private void initLevels() {
        // Levels come from axis 1, the same axis whose log-scale flag cornerValue checks.
        ChartAxis axis = getPlot().getAxis((byte) 1);
        levelMin = axis.getMin();
        // levelMax is at least one major unit, and the band count truncates: min 0, max 100 and
        // step 30 give 3 bands, so the range above 90 has no polygon of its own.
        levelMax = Math.max(axis.getMax(), axis.getMajorUnit());
        levelStep = axis.getMajorUnit();
        
        int levelCount = (int) ((levelMax - levelMin) / levelStep);
        polygons = new Polygon[levelCount];
    }

    /**
     * 차트 영역 계산
     * @return 차트 영역 사각형
     */
    private Rectangle computeBounds() {
        AxisGroup atm = getPlot().getAxisGroup();
        ChartAxis hAxis = atm.getPrimaryAxis();
        ChartAxis vAxis = atm.getAxis((byte) 2);

        // The box takes its horizontal extent from the primary axis and its vertical extent from
        // axis 2; later steps use only its size, so cell points are relative to its corner.
        Rectangle rectX = hAxis.getBounds();
        Rectangle rectY = vAxis.getBounds();
        return new Rectangle(rectX.x, rectY.y, rectX.width, rectY.height);
    }

    /**
     * 등고선 생성
     */
    private void buildContours() {
        // 폴리곤 카운트 초기화
        polygonCount = polygons.length;
        Rectangle rect = computeBounds();
        
        int rowCount = getSeriesCount();
        int colCount = getCategoryCount();
        // halfDeltaX is the vertical pixel step between rows and halfDeltaY the horizontal step
        // between columns, both truncated to int; a single row or column divides by 1. Example:
        // height 200 over 3 rows gives 100, width 400 over 9 columns gives 50, so cellRatio is
        // 2.0.
        int halfDeltaX = rect.height / Math.max(rowCount - 1, 1);
        int halfDeltaY = rect.width / Math.max(colCount-1, 1);
        cellRatio = (double) halfDeltaX / halfDeltaY;
        
        // These flags mirror the grid: a cell is placed at (i, j) but reads its data from the
        // mirrored cell, and drawCellPolygons then flips its shapes about the cell centre.
        boolean reversedCategoryAxis = isPrimaryEnabled();
        boolean reversedValueAxis = isSecondaryEnabled();
        
        int row = 0, col = 0;

        // Each cell lies between adjacent rows and columns, so n rows give n - 1 cell rows; with
        // fewer than two series or categories nothing is drawn.
        for (int i = 0; i < rowCount - 1; i++) {
            for (int j = 0; j < colCount - 1; j++) {
                // 폴리곤 객체 생성
                for (int k = 0; k < polygons.length; k++) {
                    polygons[k] = GeometryPool.obtainPolygon();
                }
                
                // 현재 셀에 대한 등고선 생성
                buildCell(rect, halfDeltaX, halfDeltaY, i, j, 
                         reversedValueAxis ? rowCount - i - 2 : i, 
                         reversedCategoryAxis ? colCount - j - 2 : j, 
                         reversedValueAxis, reversedCategoryAxis);
            }
        }
    }

    /**
     * 단일 셀에 대한 등고선 생성
     */
    private void buildCell(Rectangle rect, int halfDeltaX, int halfDeltaY, int row, int col, int i, int j,
            boolean reversedValueAxis, boolean reversedCategoryAxis) {
        int cellCase = FLAT_CELL;

        // 셀의 네 모서리 점 생성
        Point p0 = GeometryPool.obtainPoint(halfDeltaY * col, rect.height - halfDeltaX * (row + 1));
        Point p1 = GeometryPool.obtainPoint(halfDeltaY * col, rect.height - halfDeltaX * row);
        Point p2 = GeometryPool.obtainPoint(halfDeltaY * (col + 1), rect.height - halfDeltaX * row);
        Point p3 = GeometryPool.obtainPoint(halfDeltaY * (col + 1), rect.height - halfDeltaX * (row + 1));

        // left and top give the cell centre, which is the pivot for the mirror transform in
        // drawCellPolygons.
        int left = (int) (p0.getX() + p3.getX()) / 2;
        int top = (int) (p0.getY() + p1.getY()) / 2;
        
        // 바닥 边 그리기
        interpolateEdge(halfDeltaX, cornerValue(i + 1, j), cornerValue(i, j), p0, p1, EDGE_BOTTOM);
        // cellCase picks the diagonal joining the corner pair with the larger sum; each of its two
        // passes is inserted right after the edge that ends at one of that diagonal's corners.
        cellCase = cellCase(i, j);
        
        if (cellCase == SADDLE_A) {
            // The p1 to p3 diagonal is interpolated from p1 here, after the walk reaches p1, and
            // again as SADDLE_B after it reaches p3.
            interpolateEdge(halfDeltaY, cornerValue(i, j), cornerValue(i + 1, j + 1), p1, p3, SADDLE_A);
        }
        
        // 오른쪽 边 그리기
        interpolateEdge(halfDeltaY, cornerValue(i, j), cornerValue(i, j + 1), p1, p2, EDGE_RIGHT);
        
        if (cellCase == EDGE_DIAGONAL_A) {
            // The p2 to p0 diagonal is interpolated from p2 here, after the walk reaches p2, and
            // again as EDGE_DIAGONAL_B after it reaches p0.
            interpolateEdge(halfDeltaY, cornerValue(i, j + 1), cornerValue(i + 1, j), p2, p0, EDGE_DIAGONAL_A);
        }
        
        // 상단 边 그리기
        interpolateEdge(halfDeltaX, cornerValue(i, j + 1), cornerValue(i + 1, j + 1), p2, p3, EDGE_TOP);
        
        if (cellCase == SADDLE_A) {
            interpolateEdge(halfDeltaY, cornerValue(i, j), cornerValue(i + 1, j + 1), p1, p3, SADDLE_B);
        }
        
        // 왼쪽 边 그리기
        interpolateEdge(halfDeltaY, cornerValue(i + 1, j + 1), cornerValue(i + 1, j), p3, p0, EDGE_LEFT);
        
        if (cellCase == EDGE_DIAGONAL_A) {
            interpolateEdge(halfDeltaY, cornerValue(i, j + 1), cornerValue(i + 1, j), p2, p0, EDGE_DIAGONAL_B);
        }

        // 폴리곤 그리기
        drawCellPolygons(reversedValueAxis, reversedCategoryAxis, left, top);
        
        // 폴리곤 객체 반환
        for (int k = 0; k < polygons.length; k++) {
            GeometryPool.releasePolygon(polygons[k]);
        }
        
        // 점 객체 반환
        GeometryPool.releasePoint(p0);
        GeometryPool.releasePoint(p1);
        GeometryPool.releasePoint(p2);
        GeometryPool.releasePoint(p3);
    }
    

    /**
     * 셀에 대한 폴리곤 그리기
     */
    private void drawCellPolygons(boolean reversedValueAxis, boolean reversedCategoryAxis, int left, int top) {
        // 渲染等高线
        int scaleX = reversedCategoryAxis ? -1 : 1;
        int scaleY = reversedValueAxis ? -1 : 1;
        Shape shape = null;
        
        for (int i = 0; i < polygons.length; i++) {
            // Bands with zero-width or zero-height bounds, such as one holding a single corner or
            // points on one line, are skipped.
            if (polygons[i] != null && polygons[i].getBounds().width > 0 && polygons[i].getBounds().height > 0) {
                // The path is a new object built from the polygon's coordinates, so the element
                // keeps no reference to the pooled polygon.
                GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
                path.moveTo(polygons[i].xpoints[0], polygons[i].ypoints[0]);
                
                for (int j = 1; j < polygons[i].npoints; j++) {
                    path.lineTo(polygons[i].xpoints[j], polygons[i].ypoints[j]);
                }
                path.lineTo(polygons[i].xpoints[0], polygons[i].ypoints[0]); // 폴리곤 닫기
                
                // 변환 적용
                AffineTransform transform = AffineTransform.getTranslateInstance(left, top);
                transform.scale(scaleX, scaleY);
                transform.translate(-left, -top);
                shape = transform.createTransformedShape(path); 
                // 라벨 엘리먼트에 등고선 폴리곤 추가
                ContourElement element = new ContourElement(getChart().getSeries(0, i), getChartController());
                element.setViewOptions(getChartData().getView3D());
                element.setShape(0, i, shape);
                getChartController().addElement(element);
            }
        }
    }
    
    /**
     * 모서리 점 값 계산
     * @param row 행 인덱스
     * @param col 열 인덱스
     * @return 모서리 값
     */
    private double cornerValue(int row, int col) {
        // Values come from data slot 0 at (row, col); a missing value counts as 0, and on a
        // log-scaled axis 1 values pass through ChartMath.scale.
        boolean logscale = getPlot().getAxis((byte) 1).isLogScale();
        Number value = getChart().getDataAccess().getValue((byte)0, row, col);
        double d = value == null ? 0 : value.doubleValue();
        return logscale ? ChartMath.scale(d) : d;
    }

    /**
     * 셀 경우 계산
     * @param row 행 인덱스
     * @param col 열 인덱스
     * @return 셀 경우
     */
    private int cellCase(int row, int col) {
        // a sums the p0 and p2 corners, b the p1 and p3 corners. Example: (i,j) = 1 and (i+1,j+1)
        // = 5 give b = 6; the other two at 2 give a = 4, so a < b selects SADDLE_A.
        double a = cornerValue(row + 1, col) + cornerValue(row, col + 1);
        double b = cornerValue(row + 1, col + 1) + cornerValue(row, col);
        int result = FLAT_CELL;
        
        if (a > b)
            result = EDGE_DIAGONAL_A;
        else if (a < b)
            result = SADDLE_A;
        else
            result = FLAT_CELL;

        return result;
    }

    /**
     * 두 점 사이의 边 보간
     * @param halfDelta 델타 절반값
     * @param cornerValue1 첫 번째 모서리 값
     * @param cornerValue2 두 번째 모서리 값
     * @param p1 첫 번째 점
     * @param p2 두 번째 점
     * @param edgeCase 엣지 경우
     */
    private void interpolateEdge(int halfDelta, double cornerValue1, double cornerValue2, Point p1, Point p2, byte edgeCase) {
        // halfDeltaPt is pixels per unit of value along the edge. Example: length 100 between
        // values 10 and 30 gives 5, so level 20 lies 50 px from p1. Diagonals scale the length by
        // √2. Equal values make this infinite, but then both level indices match and no crossing
        // is computed.
        double halfDeltaPt = halfDelta / Math.abs(cornerValue1 - cornerValue2);
        double deltal = 0;
        
        if (edgeCase == SADDLE_A || edgeCase == EDGE_DIAGONAL_A || edgeCase == SADDLE_B || edgeCase == EDGE_DIAGONAL_B) {
            halfDeltaPt = halfDelta * SQRT_2 / Math.abs(cornerValue1 - cornerValue2);
        }
        
        int beginIndex = findLevelIndex(cornerValue1);
        int endIndex = findLevelIndex(cornerValue2);
        
        // Straight edges add their start corner to the band of its value before the crossings and
        // their end corner after them; diagonals add crossings only, since their corners come from
        // the straight edges.
        if (edgeCase != SADDLE_A && edgeCase != EDGE_DIAGONAL_A && edgeCase != SADDLE_B && edgeCase != EDGE_DIAGONAL_B) {
            polygons[beginIndex].addPoint(p1.x, p1.y);
        }
        
        if (beginIndex != endIndex) {
            // Falling edge: levels are scanned from the top down, so crossings are appended in the
            // order met going from p1 toward p2; level d is the boundary between band index - 1
            // and band index.
            if (cornerValue1 >= cornerValue2) {
                int index = polygonCount - 1;
                for (double d = levelMin + (polygonCount - 1) * levelStep; d > levelMin; d -= levelStep) {
                    if (d >= cornerValue2 && d <= cornerValue1) {
                        deltal = Math.abs(d - cornerValue1) * halfDeltaPt;
                        addCrossingPoint(p1, deltal, edgeCase, index, true);
                    }
                    index--;
                }
            }
            // Rising edge: levels are scanned upward, level d being the boundary between band
            // index and index + 1. Example with min 0 and step 20: values 10 to 50 give crossings
            // at 20, shared by bands 0 and 1, and at 40, shared by bands 1 and 2.
            if (cornerValue1 <= cornerValue2) {
                int index = 0;
                for (double d = levelMin + levelStep; d < levelMax; d += levelStep) {
                    if (d <= cornerValue2 && d >= cornerValue1) {
                        deltal = Math.abs(d - cornerValue1) * halfDeltaPt;
                        addCrossingPoint(p1, deltal, edgeCase, index, false);
                    }
                    index++;
                }
            }
        }
        
        if (edgeCase != SADDLE_A && edgeCase != EDGE_DIAGONAL_A && edgeCase != SADDLE_B && edgeCase != EDGE_DIAGONAL_B) {
            polygons[endIndex].addPoint(p2.x, p2.y);
        }
    }

    /**
     * 交叉点 추가
     * @param pt 점
     * @param deltal 거리
     * @param edgeCase 엣지 경우
     * @param beginIndex 시작 인덱스
     * @param increase 증가 여부
     */
    private void addCrossingPoint(Point pt, double deltal, byte edgeCase, int beginIndex, boolean increase) {
        // A crossing belongs to two bands: the one at the loop's index and its neighbour below
        // when the scan descends (increase true) or above when it ascends.
        int iIncreaseEdgeIndex = -1;
        if (increase) {
            iIncreaseEdgeIndex = beginIndex - 1;
        } else {
            iIncreaseEdgeIndex = beginIndex + 1;
        }

        // Straight edges offset the start point by the truncated distance in the walk direction:
        // down from p0, right from p1, up from p2 and left from p3.
        switch (edgeCase) {
            case EDGE_BOTTOM:
                addPointToLevels(beginIndex, iIncreaseEdgeIndex, pt.x, pt.y + (int) deltal);
                break;
            case EDGE_TOP:
                addPointToLevels(beginIndex, iIncreaseEdgeIndex, pt.x, pt.y - (int) deltal);
                break;
            case EDGE_RIGHT:
                addPointToLevels(beginIndex, iIncreaseEdgeIndex, pt.x + (int) deltal, pt.y);
                break;
            case EDGE_LEFT:
                addPointToLevels(beginIndex, iIncreaseEdgeIndex, pt.x - (int) deltal, pt.y);
                break;
            default:
                addDiagonalCrossing(edgeCase, beginIndex, iIncreaseEdgeIndex, pt, deltal);
                break;
        }
    }

    /**
     * 대각선 交叉点 추가
     * @param edgeCase 엣지 경우
     * @param beginIndex 시작 인덱스
     * @param iIncreaseEdgeIndex 증가 인덱스
     * @param pt 점
     * @param deltal 거리
     */
    private void addDiagonalCrossing(byte edgeCase, int beginIndex, int iIncreaseEdgeIndex, Point pt, double deltal) {
        // Each diagonal pass feeds one band only: the A passes give the point to the neighbouring
        // band, the B passes to the band at the loop index.
        if (!hasLevels(beginIndex, iIncreaseEdgeIndex)) {
            return;
        }
        int x = 0, y = 0;
        switch (edgeCase) {
            case SADDLE_A:
                // From p1 the point moves right and up toward p3.
                x = pt.x + (int) (deltal * Math.cos(ANGLE_45_RADIANS));
                y = pt.y - (int) (deltal * Math.sin(ANGLE_45_RADIANS) * cellRatio);
                polygons[iIncreaseEdgeIndex].addPoint(x, y);
                break;
            case SADDLE_B:
                x = pt.x + (int) (deltal * Math.cos(ANGLE_45_RADIANS));
                y = pt.y - (int) (deltal * Math.sin(ANGLE_45_RADIANS) * cellRatio);
                polygons[beginIndex].addPoint(x, y);
                break;
            case EDGE_DIAGONAL_A:
                // From p2 the point moves left and up toward p0.
                x = pt.x - (int) (deltal * Math.cos(ANGLE_45_RADIANS));
                y = pt.y - (int) (deltal * Math.sin(ANGLE_45_RADIANS) * cellRatio);
                polygons[iIncreaseEdgeIndex].addPoint(x, y);
                break;
            case EDGE_DIAGONAL_B:
                x = pt.x - (int) (deltal * Math.cos(ANGLE_45_RADIANS));
                y = pt.y - (int) (deltal * Math.sin(ANGLE_45_RADIANS) * cellRatio);
                polygons[beginIndex].addPoint(x, y);
                break;
        }
    }

    /** Whether both level indices name one of the level polygons. */
    private boolean hasLevels(int beginIndex, int endIndex) {
        return beginIndex >= 0 && beginIndex < polygons.length && endIndex >= 0 && endIndex < polygons.length;
    }

    /**
     * 레벨에 점 추가
     * @param beginIndex 시작 인덱스
     * @param endIndex 종료 인덱스
     * @param x x 좌표
     * @param y y 좌표
     */
    private void addPointToLevels(int beginIndex, int endIndex, int x, int y) {
        // If either band index falls outside the array, for example the level-90 boundary with 3
        // bands of step 30, the crossing is dropped for both bands.
        if (!hasLevels(beginIndex, endIndex)) {
            return;
        }
        polygons[beginIndex].addPoint(x, y);
        polygons[endIndex].addPoint(x, y);
    }

    /**
     * 값 레벨 인덱스 찾기
     * @param value 값
     * @return 레벨 인덱스
     */
    private int findLevelIndex(double value) {
        // Values above levelMax go to the last band and values below levelMin to band 0. A value
        // on a boundary takes the lower band, so 20 with step 20 from 0 gives 0; Math.min puts a
        // value in the partial top range, such as 95 with 3 bands of 30, into band 2.
        int index = 0;
        
        if (value > levelMax) {
            index = polygons.length - 1;
        } else if (value < levelMin) {
            index = 0;
        } else {
            for (double level = levelMin; level < levelMax; level += levelStep) {
                if (value >= level && value <= level + levelStep) {
                    return Math.min(index, polygons.length - 1);
                }
                index++;
            }
            index = -1;
        }
        
        return index;
    }
}

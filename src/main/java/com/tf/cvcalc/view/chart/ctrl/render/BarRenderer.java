package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.rec.charttype.BarChartFormat;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 막대 차트를 렌더링하는 클래스입니다.
 */
public class BarRenderer extends ChartRenderer {

	/**
	 * Pixel width of one bar, recomputed at the start of each render.
	 */
	private double barWidth = 0.0;

	/**
	 * 지정된 컨텍스트로 새 렌더러를 생성합니다.
	 * 
	 * @param context 차트 컨텍스트
	 */
	public BarRenderer(ChartContext2 context) {
		super(context);
	}

	/**
	 * 차트를 렌더링합니다.
	 */
	@Override
	public void render() {
		// Must run first, because both bar builders read getBarWidth().
		updateBarWidth();

		boolean horizontal = isHorizontal();

		if (horizontal) {
			renderHorizontalBars();
		} else {
			renderVerticalBars();
		}
	}

	/**
	 * 수평 막대 차트를 그립니다.
	 */
	protected void renderHorizontalBars() {
		CoordinateValue val;
		Rectangle2D barRect = null;
		CoordinateSystem coordinates = getCoordinates();

		int seriesCount = getSeriesCount();
		int catCount = getCategoryCount();

		double minX, y, w;
		LabelElement element;

		// 기준점 얻기
		Point2D referencePoint = this.getLowerPoint();

		// 각 데이터 지점에 대한 막대 그리기
		for (int category = 0; category < catCount; category++) {
			for (int s = 0; s < seriesCount; s++) {
				minX = referencePoint.getX();

				// 실제 데이터 값에 접근하여 위치 가져오기
				val = this.getPosition(s, category);

				if (val != null) {
					Point2D pos = coordinates.toPoint(val);
					y = pos.getY();
					// Distance from the reference to the value. It is never negative and is
					// rounded through float.
					w = (float) Math.abs(referencePoint.getX() - pos.getX());

					// 음수 값인 경우 조정
					if (pos.getX() < referencePoint.getX()) {
						minX = pos.getX();
					}

					// A value exactly at the reference yields no bar.
					if (w > 0) {
						// 수평 막대 생성
						barRect = createHorizontalBar(minX, y, w);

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
	protected void renderVerticalBars() {
		CoordinateValue val;
		Rectangle2D barRect = null;
		CoordinateSystem coordinates = getCoordinates();

		int seriesCount = getSeriesCount();
		int catCount = getCategoryCount();

		double x, minY, h;
		LabelElement element;

		// 기준점 얻기
		Point2D referencePoint = this.getLowerPoint();

		// 각 데이터 지점에 대한 막대 그리기
		for (int category = 0; category < catCount; category++) {
			for (int s = 0; s < seriesCount; s++) {
				// 실제 데이터 값에 접근하여 위치 가져오기
				val = getPosition(s, category);

				if (val != null) {
					Point2D pos = coordinates.toPoint(val);
					x = pos.getX();
					minY = pos.getY();
					h = (float) Math.abs(referencePoint.getY() - minY);

					// 음수 값인 경우 조정
					if (pos.getY() > referencePoint.getY()) {
						minY = referencePoint.getY();
					}

					if (h > 0) {
						// 수직 막대 생성
						barRect = createVerticalBar(x, minY, h);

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
	 * 막대 너비를 업데이트합니다.
	 */
	protected void updateBarWidth() {
		ChartAxis axis = getPlot().getAxis((byte) 0);
		double unitsPerTickMajor = getWidth() * axis.getRange();
		// Example: unit length 20, getWidth() 0.5 and range 2 give a bar width of 20.
		barWidth = axis.getUnitLength() * unitsPerTickMajor;
	}

	/**
	 * 현재 막대 너비를 반환합니다.
	 * 
	 * @return 막대 너비 (픽셀)
	 */
	protected final double getBarWidth() {
		return barWidth;
	}

	/**
	 * 차트 유형 정보를 반환합니다.
	 * 
	 * @return 차트 유형 정보
	 */
	protected BarChartFormat getChartType() {
		return (BarChartFormat) getChartData().getChartType();
	}

	/**
	 * 차트가 수평 방향인지 확인합니다.
	 * 
	 * @return 수평 차트인 경우 true
	 */
	protected boolean isHorizontal() {
		return getChartType().isHorizontal();
	}

	/**
	 * 차트가 누적형인지 확인합니다.
	 * 
	 * @return 누적형 차트인 경우 true
	 */
	protected boolean isStacked() {
		// Percent-stacked charts also count as stacked.
		return getChartType().isStacked() || getChartType().isPercentStacked();
	}

	/**
	 * 차트가 로그 스케일을 사용하는지 확인합니다.
	 * 
	 * @return 로그 스케일 사용 시 true
	 */
	protected boolean isLogScale() {
		return getPlot().getAxis((byte) 1).isLogScale();
	}

	/**
	 * 수평 막대 차트를 생성합니다.
	 */
	private Rectangle2D createHorizontalBar(double minX, double y, double width) {
		Rectangle2D barRect;

		double segmentWidth = getBarWidth();

		int areaHeight = getPlot().getPlotArea().getBounds().height;

		double ydiffBarWidth = y - segmentWidth;

		// y is the bar's lower edge, and the bar spans y - width to y. There is no bar when it
		// lies wholly at or below the plot height, or when y is at or above the top.
		if ((ydiffBarWidth >= areaHeight) || (y <= 0)) {
			barRect = null;
		} else {
			// Example with width 20 and height 100: y 110 becomes 100 and the bar spans 90 to 100.
			// y 10 gives a bar 10 wide from 0 to 10.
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
	 * 수직 막대 차트를 생성합니다.
	 */
	private Rectangle2D createVerticalBar(double x, double minY, double height) {
		Rectangle2D barRect;

		double segmentWidth = getBarWidth();

		int areaWidth = getPlot().getPlotArea().getBounds().width;

		double xdiffBarWidth = x + segmentWidth;

		// x is the bar's left edge. There is no bar when its right edge is at or left of zero, or
		// when x is at or past the plot width.
		if ((xdiffBarWidth <= 0) || (x >= areaWidth)) {
			barRect = null;
		} else {
			// Example with width 20 and plot width 100: x -5 becomes 0 with width 10. x 90 gives a
			// bar 10 wide from 90 to 100.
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

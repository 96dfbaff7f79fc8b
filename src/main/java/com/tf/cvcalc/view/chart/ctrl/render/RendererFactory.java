/*
 * Chooses the ChartRenderer subclass for a chart from the type byte of the context's document, and
 * for some types also from the series defaults' category info and whether a secondary axis exists.
 * createRenderer reads these three inputs once and passes them to small helpers, and every branch
 * constructs a new renderer, so each call returns a fresh instance.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.rec.ChartCategoryInfo;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;

/**
 * 차트 유형에 따라 적절한 렌더러를 생성하는 팩토리 클래스입니다.
 */
public class RendererFactory {

	/**
	 * 주어진 컨텍스트와 차트 유형에 따라 적절한 렌더러를 생성합니다.
	 * 
	 * @param context 차트 컨텍스트
	 * @return 적절한 렌더러 인스턴스
	 */
	public static final ChartRenderer createRenderer(ChartContext2 context) {
		ChartDocument2 doc = context.getModel();
		byte chartType = doc.getChartType().getType();

		// Category info stays null when the document has no series defaults; the line and column
		// helpers then decide on the secondary axis alone.
		ChartCategoryInfo categoryInfo = null;
		if (doc.getSeriesDefaults() != null) {
			categoryInfo = doc.getSeriesDefaults().getCategoryInfo();
		}

		boolean hasSecondaryAxis = doc.getSecondaryAxis() != null;

		ChartRenderer renderer;

		// 차트 유형에 따라 적절한 렌더러 생성
		switch (chartType) {
		case 0:
			renderer = createLineRenderer(context, categoryInfo, hasSecondaryAxis);
			break;

		case 1:
			renderer = createColumnRenderer(context, categoryInfo, hasSecondaryAxis);
			break;

		case 2:
			renderer = createScatterRenderer(context, hasSecondaryAxis);
			break;

		case 3:
			renderer = new SmoothLineRenderer(context);
			break;

		case 4:
			renderer = new PieRenderer(context);
			break;
			
		// Type 5 takes the same path as type 2.
		case 5: 
			renderer = createScatterRenderer(context, hasSecondaryAxis);
			break;
			
		case 6:
			renderer = createAreaRenderer(context, hasSecondaryAxis);
			break;

		case 7:
			renderer = createPieRenderer(context, hasSecondaryAxis);
			break;

		case 8:
			renderer = new PieChartRenderer(context);
			break;

		case 9:
			renderer = new StackedLineRenderer(context);
			break;

		case 10:
			renderer = new ContourRenderer(context);
			break;

		case 11:
			renderer = new BubbleRenderer(context);
			break;

		case 14:
			renderer = new AreaRenderer(context);
			break;
			
		case 15:
			renderer = new DoughnutRenderer(context);
			break;

			// 차트 유형을 알 수 없는 경우 기본 동작으로 처리
		default:
			// Any type not listed, including 12 and 13, gets the same renderer as type 0.
			renderer = createLineRenderer(context, categoryInfo, hasSecondaryAxis);
			break;
		}

		return renderer;
	}

	/**
	 * 선 차트 유형에 따른 렌더러 생성
	 */
	private static ChartRenderer createLineRenderer(ChartContext2 context, ChartCategoryInfo categoryInfo,
			boolean hasSecondaryAxis) {
		if (categoryInfo == null) {
			if (hasSecondaryAxis) {
				return new Area3DRenderer(context);
			} else {
				return new BarRenderer(context);
			}
		}

		byte lineType = categoryInfo.getSubType();
		boolean is3D = categoryInfo.is3D();

		// Sub-type and 3D flag matter only with a secondary axis: sub-types 0 and 1 pick by the 3D
		// flag, any other sub-type gets Area3DRenderer; without a secondary axis the result is
		// BarRenderer.
		if (hasSecondaryAxis) {
			if (lineType == 0) {
				if (is3D) {
					return new Ring3DRenderer(context);
				} else {
					return new Area3DRenderer(context);
				}
			} else if (lineType == 1) {
				if (is3D) {
					return new Circle3DRenderer(context);
				} else {
					return new Pyramid3DRenderer(context);
				}
			} else {
				return new Area3DRenderer(context);
			}
		} else {
			return new BarRenderer(context);
		}
	}

	/**
	 * 막대 차트 유형에 따른 렌더러 생성
	 */
	private static ChartRenderer createColumnRenderer(ChartContext2 context, ChartCategoryInfo categoryInfo,
			boolean hasSecondaryAxis) {
		if (categoryInfo == null) {
			if (hasSecondaryAxis) {
				return new Block3DRenderer(context);
			} else {
				return new RangeBarRenderer(context);
			}
		}

		byte columnType = categoryInfo.getSubType();
		boolean is3D = categoryInfo.is3D();

		// As for lines, sub-type and 3D flag apply only with a secondary axis, with sub-types 1
		// and 2 sharing a branch; without a secondary axis every case gets RangeBarRenderer.
		if (hasSecondaryAxis) {
			if (columnType == 0) {
				if (is3D) {
					return new Cylinder3DRenderer(context);
				} else {
					return new Block3DRenderer(context);
				}
			} else if (columnType == 1
					|| columnType == 2) {
				if (is3D) {
					return new CylinderRenderer3D(context);
				} else {
					return new BoxRenderer3D(context);
				}
			} else {
				return new Block3DRenderer(context);
			}
		} else {
			return new RangeBarRenderer(context);
		}
	}

	/**
	 * 영역 차트 유형에 따른 렌더러 생성
	 */
	private static ChartRenderer createAreaRenderer(ChartContext2 context, boolean hasSecondaryAxis) {
		// This helper, createPieRenderer and createScatterRenderer decide on the secondary axis
		// alone.
		if (hasSecondaryAxis) {
			return new Column3DRenderer(context);
		} else {
			return new AreaRenderer2(context);
		}
	}

	/**
	 * 파이 차트 유형에 따른 렌더러 생성
	 */
	private static ChartRenderer createPieRenderer(ChartContext2 context, boolean hasSecondaryAxis) {
		if (hasSecondaryAxis) {
			return new Ribbon3DRenderer(context);
		} else {
			return new RibbonRenderer(context);
		}
	}

	/**
	 * 산점도 차트 유형에 따른 렌더러 생성
	 */
	private static ChartRenderer createScatterRenderer(ChartContext2 context, boolean hasSecondaryAxis) {
		if (hasSecondaryAxis) {
			return new Line3DRenderer(context);
		} else {
			return new LineRenderer(context);
		}
	}
}

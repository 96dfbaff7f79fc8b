/*
 * Resolves a ChartItemKey to the live chart object it names by switching on the key's item id and
 * walking down from the chart data's context. Most ids first pick a ChartItemView from the plot
 * view's item list whose group index equals the key's series index. From that view they then take
 * a ChartModel by element index, an axis by axis index, or a direct member. The other ids read
 * fixed members of the context. Id -1 gives null and unknown ids throw IllegalArgumentException.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.doc.chart.constant.ChartItemIds;
import com.tf.cvcalc.doc.chart.util.ChartItemKey;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartItem;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ChartModelList;
import com.tf.cvcalc.view.chart.ctrl.ItemList2;
import com.tf.cvcalc.view.chart.ctrl.PlotView;
import com.tf.cvcalc.view.chart.ChartData;

/**
 * This class finds the chart item for the specified {@link ChartItemKey}
 */
public class ChartItemFinder implements ChartItemIds {
	
	private ChartItemFinder() {
	}

	/**
	 * The key's index, sub-index, part index and axis index are read only by the cases that use
	 * them.
	 */
	public static ChartItem findChartItem(ChartData data, ChartItemKey itemKey) {
		ChartItem item = null;
		
		switch (itemKey.getItemId()) {
	case -1:
		break;
	case 0:
		item = findElement(data, itemKey).getLegend();
		break;
	case 1:
		item = findElement(data, itemKey).getLegend().getEntry(itemKey.getIndex(), itemKey.getSubIndex());
		break;
	case 2:
		item = getChartView(data);
		break;
	case 3:
		item = findSeries(data, itemKey).getModels();
		break;
	case 4:
		item = getSeriesContainer(data);
		break;
	case 5:
		item = getChartView(data).getView3D();
		break;
	case 6:
		item = getChartModel(data).getGridlines();
		break;
	case 7:
		item = findElement(data, itemKey).getDataTable();
		break;
	case 8:
		item = findSeries(data, itemKey).getAxisLine(itemKey.getAxisIndex());
		break;
	case 9:
		item = findSubItem(data, itemKey).getVerticalTextAxis();
		break;
	case 10:
		item = getSeriesContainer(data).getAxisLines().getAxisLine(itemKey.getIndex()).getAxis();
		break;
	case 11:
		item = getSeriesContainer(data).getAxisLines().getAxisLine(itemKey.getIndex());
		break;
	case 12:
		item = findSubItem(data, itemKey).getHorizontalTextAxis();
		break;
	case 13:
		item = findSubItem(data, itemKey).getHorizontalAxisLine();
		break;
	case 14:
		item = findElement(data, itemKey).getWalls();
		break;
	case 15:
	// Both ids pick a side wall by the key's part index.
	case 16:
		item = findElement(data, itemKey).getSideWalls().getSideWall(itemKey.getPartIndex());
		break;
	case 17:
		item = findElement(data, itemKey).getFloor();
		break;
	case 18:
		item = findElement(data, itemKey).getBackWall();
		break;
	case 19:
		item = findElement(data, itemKey).getCorners();
		break;	
	case 20:
		item = findElement(data, itemKey).getTrendlines().getTrendline(itemKey.getIndex());
		break;
	case 21: 
		item = findElement(data, itemKey).getContext().getDataPoint(itemKey.getIndex(), itemKey.getPartIndex());
		break;
	case 22:
	case 23:
		item = findSubItem(data, itemKey).getAxisLine();
		break;
	case 24:
		item = findElement(data, itemKey).getDataTable().getEntry(itemKey.getIndex(), itemKey.getSubIndex());
		break;
	case 100:
		item = findSeries(data, itemKey).getPlotArea();
		break;
	case 101:
		item = findSubItem(data, itemKey);
		break;
	case 102:
		item = getChartView(data).getPlotView();
		break;
	case 103:
		item = findElement(data, itemKey).getSideWalls();
		break;
	case 104:
		item = findElement(data, itemKey).getContext();
		break;
	case 105:
		item = getSeriesList(data);
		break;
	case 106:
		item = findSeries(data, itemKey);
		break;
	case 107:
		item = getSeriesContainer(data).getAxisLines();
		break;
	case 108:
		item = findSeries(data, itemKey).getModelList();
		break;
	case 109:
		item =findElement(data, itemKey);
		break;
	case 110:
		item = findSubItem(data, itemKey).getTickLabels();
		break;
	case 111:
		item = findElement(data, itemKey).getTrendlines();
		break;
	case 112:
		item = findElement(data, itemKey).getTitle();
		break;
	default:
		throw new IllegalArgumentException("invalid item id...");
		}
		return item;
	}

	/**
	 * Every lookup starts from the data's context; these helpers only step down from it.
	 */
	private static ChartContext getChartView(ChartData data) {
		return data.getContext();
	}
	
	private static PlotView getChartModel(ChartData data) {
		return getChartView(data).getPlotView();
	}
	
	private static AxisGroup getSeriesContainer(ChartData data) {
		return getChartView(data).getAxisGroup();
	}
	
	private static ItemList2 getSeriesList(ChartData data) {
		return getChartModel(data).getChartItems();
	}
	
	/**
	 * Linear scan where the first view whose group index equals the key's series index wins. Null
	 * is returned when none matches, so the chained calls in findChartItem need a matching view to
	 * exist.
	 */
	private static ChartItemView findSeries(ChartData data, ChartItemKey itemKey) {
		ChartItemView series = null;
		ItemList2 seriesList = getSeriesList(data);
		int l = seriesList.getChildCount();
		for (int i = 0; i < l; i++) {
			// Every child of the list is cast to ChartItemView, so the list must hold only such
			// views.
			ChartItemView seriesItem = (ChartItemView) seriesList.getItem(i);
			if (itemKey.getSeriesIndex() == seriesItem.getGroupIndex()) {
				series = seriesItem;
				break;
			}
		}
		return series;
	}
	
	//Axis
	private static ChartAxis findSubItem(ChartData data, ChartItemKey itemKey) {
		// The key's axis index picks the axis within the matched view.
		ChartItemView series = findSeries(data, itemKey);
		return series.getAxis(itemKey.getAxisIndex());
	}
	
	/**
	 * Same first-match scan as findSeries, one level down, comparing element indexes; null is
	 * returned when none matches.
	 */
	private static ChartModel findElement(ChartData data, ChartItemKey itemKey) {
		ChartModel element = null;
		ChartModelList elementList = findSeries(data, itemKey).getModelList();
		int l = elementList.getChildCount();
		for (int i = 0; i < l; i++) {
			ChartModel item = (ChartModel) elementList.getItem(i);
			if (itemKey.getElementIndex() == item.getElementIndex()) {
				element = item;
				break;
			}
		}
		return element;
	}
}

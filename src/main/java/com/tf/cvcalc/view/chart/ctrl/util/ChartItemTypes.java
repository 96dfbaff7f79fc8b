/*
 * Groups every chart item id into a type code from -1 for id -1 up to 7. It accepts exactly the
 * ids that ChartItemFinder.findChartItem handles and, like it, throws IllegalArgumentException for
 * any other.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.doc.chart.constant.ChartItemIds;

/**
 * Maps a chart item id to its item type.
 */
public class ChartItemTypes implements ChartItemIds {
	private ChartItemTypes() {
		
	}
	
	/**
	 * A byte reaches 127, so ids 100 to 112 still fit the parameter.
	 */
	public static byte mapItemToType(byte item) {
		byte result;

		switch (item) {
			case -1: 
				result = -1;
				break;
	case 0:
	case 7:
	case 9:
	case 12:
	case 13:
	case 14:
	case 15:
	case 16:
	case 17:
	case 18:
	case 19:
	case 22:
	case 23:
	case 104:
	case 110:
	case 111:
	case 112:
		result = 6;
		break;
	case 1:
	case 20:
	case 21:
	case 24:
	case 103:
		result = 7;
		break;
	case 2:
		result = 0;
		break;
	case 3:
	case 8:
	case 10:
	case 100:
	case 108:
		result = 4;
		break;
	case 4:
	case 5:
	case 102:
		result = 1;
		break;
	case 6:
	case 105:
	case 107:
		result = 2;
		break;
	case 11:
	case 106:
		result = 3;
		break;
	case 101:
	case 109:
		result = 5;
		break;
		default:
			throw new IllegalArgumentException("invalid item id...");
		}
		
		return result;
	}
}

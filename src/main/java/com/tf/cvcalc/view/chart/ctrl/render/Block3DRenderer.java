/*
 * Fills box-shaped bar cells for the stacked bar pass inherited from Bar3DBaseRenderer, which
 * calls fillBarSide in percent mode and fillBarTop otherwise. Each cell gets a lower quad from
 * seriesIndex and an upper quad from maxSeries, in the same corner order, so matching indices join
 * into the box's long edges.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

public class Block3DRenderer extends Bar3DBaseRenderer {

	public Block3DRenderer(ChartContext2 context) {
		super(context);
	}

	@Override
	protected int[][] getConstantTable() {
		// Uses the same isPercentMode test that fillBar uses to choose a side fill over a top
		// fill.
		return isPercentMode() ? ChartConstants.BLOCK_TABLE_PERCENT : ChartConstants.BLOCK_TABLE;
	}

	/**
	 * Upright box: y runs from getAltPosition's y up to the cell's own y; x spans the width and z
	 * the height, so x=10, w=4, z=0, h=2 gives corners (10,0), (14,0), (14,2), (10,2) in x and z.
	 */
	@Override
	protected void fillBarTop(int row, int col, int type) {
		double x = getCoordinate(row, col).x;
		double y = getAltPosition(row, col).getY();
		double z = getCoordinate(row, col).z;
		double w = getWidth();
		double h = getHeight();
		double alty = getCoordinate(row, col).getY();

		Chart3DCell cell = cellGrid[row][col];
		
		cell.setPoint(seriesIndex, x, y, z);
		cell.setPoint(seriesIndex + 1, x + w, y, z);
		cell.setPoint(seriesIndex + 2, x + w, y, z + h);
		cell.setPoint(seriesIndex + 3, x, y, z + h);
		
		cell.setPoint(maxSeries, x, alty, z);
		cell.setPoint(maxSeries + 1, x + w, alty, z);
		cell.setPoint(maxSeries + 2, x + w, alty, z + h);
		cell.setPoint(maxSeries + 3, x, alty, z + h);
	}

	/**
	 * The same box laid along x: it runs from getAltPosition's x to the cell's x, with both quads
	 * in the y–z plane spanning the width in y.
	 */
	@Override
	protected void fillBarSide(int row, int col, int type) {
		double x = getAltPosition(row, col).x;
		double y = getCoordinate(row, col).y;
		double z = getCoordinate(row, col).z;
		double w = getWidth();
		double h = getHeight();
		double altx = getCoordinate(row, col).x;

		Chart3DCell cell = cellGrid[row][col];

		cell.setPoint(seriesIndex, x, y, z);
		cell.setPoint(seriesIndex + 1, x, y + w, z);
		cell.setPoint(seriesIndex + 2, x, y + w, z + h);
		cell.setPoint(seriesIndex + 3, x, y, z + h);

		cell.setPoint(maxSeries, altx, y, z);
		cell.setPoint(maxSeries + 1, altx, y + w, z);
		cell.setPoint(maxSeries + 2, altx, y + w, z + h);
		cell.setPoint(maxSeries + 3, altx, y, z + h);
	}


}

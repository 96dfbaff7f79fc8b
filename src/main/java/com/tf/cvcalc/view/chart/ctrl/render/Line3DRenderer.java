package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

public class Line3DRenderer extends GridRenderer {

	// flags
	protected boolean filled;

	public Line3DRenderer(ChartContext2 context) {
		super(context);
		initPointCount();
	}

	protected void initPointCount() {
		// The second end pair starts at index 2, inside the four-point cell.
		maxSeries = 2;
	}


	protected void createCell(int row, int col) {
		cellGrid[row][col] = new Chart3DCell(4);
	}

	protected void fillCell(int row, int col) {

		// fillLineEnd uses type only as an index, so both pairs get the same segment.
		fillLineEnd(row,col, seriesIndex); // 2 points
		fillLineEnd(row,col, maxSeries); // 2 points


	}

	/**
	 * The segment runs along z, centred on the coordinate: a height of 10 gives z-5 to z+5.
	 */
	protected void fillLineEnd(int row, int col, int type) {

		// 2 points

		// Get the rear left corner
		GridCoordinate c = getCoordinate(row, col);
		double x = c.x, y = c.y, z = c.z;

		// Dimension
		double height = getHeight() /2.0;

		// Select the start point of this column
		Chart3DCell cell = cellGrid[row][col];	    

		// Add the two end points
		cell.setPoint(type, x ,  y,  z-height);
		cell.setPoint(type+1, x ,  y,  z+height);

	}




	/**
	 * Hands the cells over to the polygon renderer.
	 */
	protected void sortPoints() {
		PolygonRenderer.addLinePolygons(this);
	}
}

package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

/**
 * The Ring3DRenderer class extends the GridRenderer; each cell holds a lower
 * and an upper circle of points.
 */
public class Ring3DRenderer extends GridRenderer {

	public Ring3DRenderer(ChartContext2 context) {
		super(context);
	}

	/**
	 * Uses 36 points for each circle.
	 */
	protected void allocateGrid(){
		// Set before super.allocateGrid() so the 36-point count is in place when the grid is
		// built.
		maxSeries = 36;
		super.allocateGrid();
	}

	protected void createCell(int row, int col) {
		// Two circles of 36 points: lower at seriesIndex+i, upper at maxSeries+i.
		cellGrid[row][col] = new Chart3DCell(maxSeries * 2);
	}

	protected void drawCellA(int row, int col) {

		// Get the center lower point
		GridCoordinate c = getCoordinate(row, col);
		double x = c.x;
		double y = getLowerPosition().y;
		double z = c.z;
		double width = getWidth();
		double height = getHeight();

		double xShift = width / 2.0;
		double zShift = height / 2.0;

		double x1 = x;
		double y1 = y;
		double z1 = z;

		double x2 = x1 + xShift;
		double y2 = y1;
		double z2 = z1 + zShift;

		double y3 = c.y;

		Chart3DCell cell = cellGrid[row][col];

		// The circular points, 10 degrees apart
		double angle = 0.17453292519943295;
		// 10-degree steps close the ellipse: i=0 lands at (x2, z2 - zShift), i=9 at (x2 + xShift,
		// z2); the upper point repeats it at the value's y.
		for (int i = 0; i < maxSeries; i++) {
			x1 = x2 + (xShift * Math.sin(angle * i));
			y1 = y2;
			z1 = z2 - (zShift * Math.cos(angle * i));
			cell.setPoint(seriesIndex + i, x1, y1, z1);

			y1 = y3;
			cell.setPoint(maxSeries + i, x1, y1, z1);
		}
	}

	protected void drawCellB(int row, int col) {
		// Get the center lower point
		double x = getLowerPosition().x, y = getCoordinate(row, col).y, z = getCoordinate(
				row, col).z;
		double width = getWidth();
		double height = getHeight();

		double yShift = width / 2.0;
		double zShift = height / 2.0;

		double x1 = x;
		double y1 = y;
		double z1 = z;

		double x2 = getCoordinate(row, col).x;
		double y2 = y1 + yShift;
		double z2 = z1 + zShift;

		Chart3DCell cell = cellGrid[row][col];

		// The circular points, 10 degrees apart
		double angle = 0.17453292519943295;
		// In the turned form the circles lie in the y-z plane at the lower x and at the cell's x;
		// i=0 lands at z2 + zShift.
		for (int i = 0; i < maxSeries; i++) {
			y1 = y2 + (yShift * Math.sin(angle * i));
			z1 = z2 + (zShift * Math.cos(angle * i));
			cell.setPoint(seriesIndex + i, x1, y1, z1);

			cell.setPoint(maxSeries + i, x2, y1, z1);
		}
	}

	/**
	 * Hands the cells over to the polygon renderer.
	 */
	protected void sortPoints() {
		PolygonRenderer.addPyramidPolygons(this);
	}
}

/*
 * Builds square pyramids: each cell has five points, a rectangular base and an apex over its
 * centre. drawCellA sets the base in the x–z plane at the lower position's y, with the apex at the
 * cell's y; drawCellB sets the base in the y–z plane at the lower position's x, with the apex at
 * the cell's x. getConstantTable picks the percent table in percent mode.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

public class Pyramid3DRenderer extends GridRenderer {


	public Pyramid3DRenderer(ChartContext2 context) {
		super(context);
	}

	protected void createCell(int row, int col) {
		// Four base corners and one apex.
		cellGrid[row][col] = new Chart3DCell(5);
	}

	protected void drawCellA(int row, int col) {
		// Get the front lower left corner
		GridCoordinate c = getCoordinate(row,col);
		double x = c.x, y = getLowerPosition().getY(), z = c.z;				
		double width = getWidth();
		double height = getHeight();

		double side_distance = width; // for base A 

		double x1 = x;
		double y1 = y;
		double z1 = z;

		double x2 = x + side_distance;
		double y2 = y1;
		double z2 = z + height;

		double x3 = x + side_distance / 2.0;
		double y3 = c.y;
		double z3 = z + height / 2.0;

		// Set the base points
		Chart3DCell cell = cellGrid[row][col];
		// Base corners (x,z), (x+w,z), (x+w,z+h), (x,z+h) go to indices 0 to 3 and the apex to 4;
		// x=0, w=4, z=0, h=2 puts the apex over (2,1).
		cell.setPoint(0, x1, y1, z1);
		cell.setPoint(1, x2, y1, z1);
		cell.setPoint(2, x2, y1, z2);
		cell.setPoint(3, x1, y1, z2);
		cell.setPoint(4, x3, y3, z3);

	}

	protected void drawCellB(int row, int col) {
		// Get the front lower left corner
		GridCoordinate c = getCoordinate(row,col);
		double x = getLowerPosition().getX(), y = c.y, z = c.z;				
		double width = getWidth();
		double height = getHeight();

		double side_distance = width; // for base A 

		double x1 = x;
		double y1 = y;
		double z1 = z;

		double x2 = x;
		double y2 = y + side_distance;
		double z2 = z + height;

		double x3 = c.x;
		double y3 = y + side_distance / 2.0;
		double z3 = z + height / 2.0;

		// Set the base points
		Chart3DCell cell = cellGrid[row][col];
		// The base spans y to y+w and z to z+h, and the apex sits over (y+w/2, z+h/2) at the
		// cell's x.
		cell.setPoint(0, x1, y1, z1);
		cell.setPoint(1, x1, y2, z1);
		cell.setPoint(2, x1, y2, z2);
		cell.setPoint(3, x1, y1, z2);
		cell.setPoint(4, x3, y3, z3);

	}
	@Override
	protected int[][] getConstantTable() {
		return isPercentMode() ? ChartConstants.PYRAMID_TABLE_PERCENT : ChartConstants.PYRAMID_TABLE;
	}
}

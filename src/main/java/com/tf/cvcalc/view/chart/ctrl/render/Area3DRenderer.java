package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

/**
 * Each area cell is a box of two four-point faces: a base face on the lower position and a face at
 * the cell's own coordinate.
 */
public class Area3DRenderer extends GridRenderer {


	public Area3DRenderer(ChartContext2 context) {
		super(context);
	}
	
	public void render(){
		super.render();
	}
	
	protected void drawCellA(int row, int col) {
		fillFace(row, col, seriesIndex);
		fillFace(row, col, maxSeries);
	}

	protected void drawCellB(int row, int col) {
		fillFaceVertical(row, col, seriesIndex);
		fillFaceVertical(row, col, maxSeries);
	}
	
	/**
	 * @param row, row position
	 * @param col, column position
	 * @param type, index of the first point to set
	 */
	protected void fillFace(int row, int col, int type) {
		
		// Get the front lower left corner
		double x = getCoordinate(row, col).getX();
		// Only the face starting at seriesIndex is put on the lower position; any other start
		// index takes the height of the cell coordinate.
		double y = (type==seriesIndex) ? getLowerPosition().getY() : getCoordinate(row, col).getY();
		double z = getCoordinate(row, col).getZ();

		double width = getWidth();
		double height = getHeight();

		Chart3DCell cell = cellGrid[row][col];

		// Corners go front-left, front-right, back-right, back-left, so indices type to type+3
		// must exist in the cell.
		cell.setPoint(type, x, y, z);
		cell.setPoint(type+1, x + width, y, z);
		cell.setPoint(type+2, x + width, y, z + height);
		cell.setPoint(type+3, x, y, z + height);
	}    
	
	/**
	 * @param row, row position
	 * @param col, column position
	 * @param type, index of the first point to set
	 */
	protected void fillFaceVertical(int row, int col, int type) {
		
		// Get the front lower left corner
		double x = (type==seriesIndex) ? getLowerPosition().getX() : getCoordinate(row, col).getX();
		double y = getCoordinate(row, col).getY();
		double z = getCoordinate(row, col).getZ();		

		double width = getWidth();
		double height = getHeight();

		Chart3DCell cell = cellGrid[row][col];

		cell.setPoint(type, x, y, z);
		cell.setPoint(type+1, x , y + width, z);
		cell.setPoint(type+2, x , y + width, z + height);
		cell.setPoint(type+3, x, y, z + height);
	}



}

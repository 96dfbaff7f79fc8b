/*
 * Builds cone cells: each cell holds a 36-point ellipse on the base plane and one apex point.
 * drawCellA puts the base at the lower position's y and raises the apex to the cell's y; drawCellB
 * lays the same shape along x. sortPoints passes the finished grid to
 * PolygonRenderer.addSplitPolygons.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

public class Circle3DRenderer extends GridRenderer {
	
	public Circle3DRenderer(ChartContext2 context) {
		super(context);
	}

	/**
	 * Uses 36 points for the circle.
	 */
	protected void allocateGrid(){
		// Set before the call to super.allocateGrid, so maxSeries is already 36 while it runs; 36
		// steps of 10 degrees close the rim.
		maxSeries = 36;
		super.allocateGrid();
	}
	
	protected void createCell(int row, int col) {
		// One slot per rim point plus one for the apex: 37 points while maxSeries is 36.
		cellGrid[row][col] = new Chart3DCell(maxSeries + 1);
	}

	
	protected void drawCellA(int row, int col) {
		// Get the center lower point
		double x = getCoordinate(row,col).x, y = getLowerPosition().y, z = getCoordinate(row,col).z;
		double width = getWidth();
		double height = getHeight();

		double xShift = width/2.0;
		double zShift = height/2.0;

		double x1 = x + xShift;
		double y1 = y;
		double z1 = z + zShift;

		double x2 = x1;
		double y2 = getCoordinate(row,col).getY();
		double z2 = z1;

		// The center top point
		Chart3DCell cell = cellGrid[row][col];
		// The apex takes index maxSeries, just past rim indices 0 to 35.
		cell.setPoint(this.maxSeries, x2, y2, z2);		

		int seriesCount = this.maxSeries;

		// 10 degrees in radians
		double angle = 0.17453292519943295;

		// i=0 (sin 0, cos 1) gives (x+w/2, y, z) and i=9 (90 degrees) gives (x+w, y, z+h/2); every
		// rim point keeps the base y.
		for(int i=0; i < seriesCount; i++){
			x1 = x2 + (xShift * Math.sin(angle*i));
			y1 = y;
			z1 = z2 - (zShift * Math.cos(angle*i));
			cell.setPoint(i,x1,y1,z1);                
		}
	}

	/**
	 * The base lies in the y–z plane at the lower position's x: the rim has radius w/2 in y and
	 * h/2 in z, and the apex sits at the cell's own x.
	 */
	protected void drawCellB(int row, int col) {
		// Get the center lower point
		double x = getLowerPosition().x, y = getCoordinate(row,col).y, z = getCoordinate(row,col).z;
		double width = getWidth();
		double height = getHeight();

		double zShift = width/2.0;
		double xShift = height/2.0;

		double x1 = x ;
		double y1 = y + zShift;
		double z1 = z + xShift;

		double x2 = getCoordinate(row,col).getX();
		double y2 = y1;
		double z2 = z1;

		// The center top point
		Chart3DCell cell = cellGrid[row][col];		
		cell.setPoint(this.maxSeries, x2, y2, z2);		

		int seriesCount = this.maxSeries;

		// 10 degrees in radians
		double angle = 0.17453292519943295;


		for(int i=0; i < seriesCount; i++){
			x1 = x;
			y1 = y2 + (zShift * Math.sin(angle*i));
			z1 = z2 + (xShift * Math.cos(angle*i));
			cell.setPoint(i,x1,y1,z1);                
		}        
	}
	/**
	 * Hands the cells over to the polygon renderer.
	 */
	protected void sortPoints() {
		PolygonRenderer.addSplitPolygons(this);
	}
	
	
}

/*
 * Builds each bar as a flat strip with no width: all four points of a cell share the category's x
 * and span z to z+height, from the y given by getAltPosition up to the cell's own y. Overriding
 * fillBar bypasses the percent-mode choice between fillBarTop and fillBarSide. sortPoints hands
 * the grid to PolygonRenderer.addSurfacePolygons.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

/**
 * The Ribbon3DRenderer builds a renderer that draws ribbon charts.
 * Each cell uses four points.
 */
public class Ribbon3DRenderer extends Bar3DBaseRenderer {


	public Ribbon3DRenderer(ChartContext2 context) {
		super(context);		
		initPointCount();
	}

	protected void initPointCount() {
		// maxSeries of 2 puts the value edge at indices 2 and 3, which stay inside the 4-point
		// cell.
		this.maxSeries = 2;
	}
	
	protected void createCell(int row, int col) {
		cellGrid[row][col] = new Chart3DCell(4);
	}
	
	protected void sortPoints() {
		PolygonRenderer.addSurfacePolygons(this);
	}
	
	protected void fillBar(int row, int col, int type){
		
		// Get the center lower point
		GridCoordinate c = getCoordinate(row, col);
		double x = c.x;
		double y = getAltPosition(row, col).getY();
		double z = c.z;
		double depth = getHeight();
		
		double x1 = x;
		double y1 = y;
		double z1 = z;
		double x2 = x;
		double y2 = y1;
		double z2 = z1+depth;
		
		double x3 = x;
		double y3 = c.getY();
		double z3 = z1;
		double x4 = x;
		double y4 = y3;
		double z4 = z2;
		
		Chart3DCell cell = cellGrid[row][col];
		// The base edge goes to seriesIndex and seriesIndex+1, and the value edge to maxSeries and
		// maxSeries+1, each running from z to z+depth.
		cell.setPoint(seriesIndex, x1, y1, z1);
		cell.setPoint(seriesIndex+1, x2, y2, z2);
		cell.setPoint(maxSeries, x3, y3, z3);
		cell.setPoint(maxSeries+1, x4, y4, z4);
	}
}

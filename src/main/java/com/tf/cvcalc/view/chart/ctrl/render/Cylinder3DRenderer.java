/*
 * Builds stacked cylinder bars: each cell holds two 36-point elliptical rims, the lower one where
 * the bar starts and the upper one at its value. Bar3DBaseRenderer.fillGrid passes the series each
 * bar stacks on, and fillBarTop (upright) or fillBarSide (laid along x, in percent mode) turns it
 * into the start position. sortPoints passes the grid to PolygonRenderer.addConePolygons.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

public class Cylinder3DRenderer extends Bar3DBaseRenderer {
	

	public Cylinder3DRenderer(ChartContext2 context) {
		super(context);		
		// maxSeries must be 36 before cells are created, since createCell allocates twice that.
		initPointCount();
	}

	protected void initPointCount() {
		this.maxSeries = 36;
	}

	@Override
	protected void fillBarTop(int row, int col, int bottom) {
		double x = getCoordinate(row,col).x;
		// While bottom still equals pivotIndex, no earlier bar of the same sign group is in the
		// column, so the bar starts at the lower position; otherwise it starts at the top of bar
		// bottom.
		double y = isPivot(bottom) ? getLowerPosition().y : getCoordinate(bottom,col).y;
		double z = getCoordinate(row,col).z;
		double width = getWidth();
		double height = getHeight();

		double xShift = width/2.0;
		double zShift = height/2.0;

		double x1 = x + xShift;
		double y1 = y;
		double z1 = z + zShift;

		double x2 = x1;
		double y2 = getCoordinate(row,col).y;
		double z2 = z1;

		Chart3DCell cell = cellGrid[row][col];
		// 10 degrees in radians
		double angle = 0.17453292519943295;
		// Rim point i sits at 10*i degrees: i=0 gives (x+w/2, z) and i=9 gives (x+w, z+h/2);
		// maxSeries+i on the upper rim pairs with seriesIndex+i on the lower rim.
		for(int i=0; i < maxSeries; i++){
			x1 = x2 + (xShift * Math.sin(angle*i));
			z1 = z2 - (zShift * Math.cos(angle*i));
			cell.setPoint(seriesIndex+i,x1,y1,z1);
			cell.setPoint(maxSeries+i,x1,y2,z1);
		}
	}

	protected void fillBarSide(int row, int col, int bottom) {
		// The same pivot test picks the start x, and the rims lie in the y–z plane, with radius
		// w/2 in y and h/2 in z.
		double x = isPivot(bottom) ? getLowerPosition().x : getCoordinate(bottom,col).x;
		double y = getCoordinate(row,col).y;
		double z = getCoordinate(row,col).z;
		double width = getWidth();
		double height = getHeight();

		double zShift = width/2.0;
		double xShift = height/2.0;

		double x1 = x ;
		double y1 = y + zShift;
		double z1 = z + xShift;

		double x2 = getCoordinate(row,col).x;
		double y2 = y1;
		double z2 = z1;

		// The lower and upper circles
		Chart3DCell cell = cellGrid[row][col];

		// 10 degrees in radians
		double angle = 0.17453292519943295;

		for(int i=0; i < maxSeries; i++){
			y1 = y2 + (zShift * Math.sin(angle*i));
			z1 = z2 + (xShift * Math.cos(angle*i));
			cell.setPoint(seriesIndex + i,x1,y1,z1);
			cell.setPoint(maxSeries + i,x2,y1,z1);
		}        
	}


	protected void createCell(int row, int col) {
		// Two rims of maxSeries points each.
		cellGrid[row][col] = new Chart3DCell(maxSeries*2);
	}
	
	protected void sortPoints() {
		PolygonRenderer.addConePolygons(this);
	}


}

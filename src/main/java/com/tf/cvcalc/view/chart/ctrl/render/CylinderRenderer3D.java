/*
 * Builds each round 3-D bar in its grid cell as two rings of 36 points spaced 10 degrees apart:
 * indices 0–35 hold the base ring and 36–71 the top ring. fillBarTop builds upright bars in the
 * x–z plane, and fillBarSide builds sideways bars in the y–z plane. Both build the base ring
 * first, since a zero-value bar copies its base ring into its top. The pivot bar's base is an
 * ellipse filling the cell at the lower position; any other base copies the top ring of the bar
 * beneath, which must already be built.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

/**
 * Renders 3-D bars with round faces built from 36 segments.
 */
public class CylinderRenderer3D extends BarRenderer3D {
	/**
	 * @param context
	 */
	public CylinderRenderer3D(ChartContext2 context) {
		super(context);
		initSegments();
	}

	protected void initSegments() {
		// Sets the segment count, which createCell turns into 72 points per cell, or 37 for layout
		// sign 1.
		maxSeries = 36;
	}

	/* --------------------------------------------------------------
	 *  Override buildMethods by shape
	 * -------------------------------------------------------------- */
	
	protected void buildTopCap(int orderSer, int orderCat) {
		double x = getCoordinate(orderSer, orderCat).posX;
		double y  = getCoordinate(orderSer, orderCat).posY;
		double z  = getCoordinate(orderSer, orderCat).posZ;
		double rx = getWidthOffset(orderSer, orderCat);
		// Negating the depth offset and then subtracting rz*cos below puts point i at az +
		// depth*cos.
		double rz = -getDepthOffset(orderSer, orderCat);

		double hw = getWidth()/2.0;
		double hh = getHeight()/2.0;
		double ax = x + hw;
		double az = z + hh;
		
		
		Chart3DCell cell = cellGrid[orderSer][orderCat];
		
		// Layout sign 1 puts a single apex at the centre, at index maxSeries.
		if (getLayoutSign(orderSer, orderCat) == 1) {
			cell.setPoint(maxSeries, ax, y, az);
		} else {		
			if (getChartData().getValue(orderSer, orderCat, false) != 0) {
				// deg 10 기본
				for(int i=0; i<maxSeries; i++) {
					// 0.17453292519943295 is π/18, i.e. 10 degrees. At i = 9, sin is 1 and cos is
					// about 0, so the point lies at (ax + rx, az).
					double px = ax + rx*Math.sin(0.17453292519943295*i);
					double pz = az - rz*Math.cos(0.17453292519943295*i);
					cell.setPoint(maxSeries+i, px, y, pz);
				}
			} else {
				// A zero value copies the base ring, so the bar has no height.
				for(int i=0; i<maxSeries; i++) {
					cell.setPoint(maxSeries+i, cell.getPoint(i));
				}
			}
		}
	}

	protected void buildFaceY(int orderSer, int pid, int did) {
		Chart3DCell c = cellGrid[orderSer][pid];
		if (isPivot(did)) {
			double x = getCoordinate(orderSer, pid).posX;
			// Within this branch isPivot is true, so y is always the lower position's y.
			double y  = isPivot(did) ? getLowerPosition().posY : getCoordinate(did, pid).posY;
			double z  = getCoordinate(orderSer, pid).posZ;
			
			double hw = getWidth()/2.0;
			double hh = getHeight()/2.0;

			double ax = x + hw;
			double az = z + hh;
	
			// deg 10 기본
			for (int i = 0; i < maxSeries; i++) {
				// The base radii are the full half cell, hw and hh, so the base ellipse touches
				// the cell's edges, while the top ring uses the smaller offsets.
				double px = ax + hw*Math.sin(0.17453292519943295*i);
				double pz = az - hh*Math.cos(0.17453292519943295*i);
				c.setPoint(i, px, y, pz);
			}
		} else {
			// Copying the top ring of the cell below makes stacked bars join.
			Chart3DCell dc = cellGrid[did][pid];
			for(int i=0; i<maxSeries; i++) {
				c.setPoint(i, dc.getPoint(maxSeries+i));
			}
		}
	}

	/**
	 * Sideways counterpart of buildTopCap: the ring spreads across y, and with rz negated and then
	 * added, the points sit at az - depth*cos.
	 */
	protected void buildSideCap(int orderSer, int orderCat) {
		double x = getCoordinate(orderSer, orderCat).posX;
		double y  = getCoordinate(orderSer, orderCat).posY;
		double z  = getCoordinate(orderSer, orderCat).posZ;
		double ry = getWidthOffset(orderSer, orderCat);
		double rz = -getDepthOffset(orderSer, orderCat);

		double hw = getWidth()/2.0;
		double hh = getHeight()/2.0;

		double ay = y + hw;
		double az = z + hh;
		
		Chart3DCell cell = cellGrid[orderSer][orderCat];
		
		if (getLayoutSign(orderSer, orderCat) == 1) {
			cell.setPoint(maxSeries, x, ay, az);
		} else {		
			if (getChartData().getValue(orderSer, orderCat, false) != 0) {
				// deg 10 기본
				for(int i=0; i<maxSeries; i++) {					
					double py = ay + ry*Math.sin(0.17453292519943295*i);
					double pz = az + rz*Math.cos(0.17453292519943295*i);
					cell.setPoint(maxSeries+i, x, py, pz);
				}
			} else {
				for(int i=0; i<maxSeries; i++) {
					cell.setPoint(maxSeries+i, cell.getPoint(i));
				}
			}
		}
	}
	
	/**
	 * Sideways counterpart of buildFaceY, placing the pivot's base ring in the y–z plane at the
	 * lower position's x.
	 */
	protected void buildFaceX(int orderSer, int pid, int did) {
		Chart3DCell c = cellGrid[orderSer][pid];
		if (isPivot(did)) {
			double x  = isPivot(did) ? getLowerPosition().posX : getCoordinate(orderSer, pid).posX;
			double y  = getCoordinate(orderSer, pid).posY;
			double z  = getCoordinate(orderSer, pid).posZ;

			double hw = getWidth()/2.0;
			double hh = getHeight()/2.0;

			double ay = y + hw;
			double az = z + hh;
	
			// deg 10 기본
			for (int i = 0; i < maxSeries; i++) {
				double py = ay + hw*Math.sin(0.17453292519943295*i);
				double pz = az + hh*Math.cos(0.17453292519943295*i);
				c.setPoint(i, x, py, pz);
			}
		} else {
			Chart3DCell dc = cellGrid[did][pid];
			for(int i=0; i<maxSeries; i++) {
				c.setPoint(i, dc.getPoint(maxSeries+i));
			}
		}
	}
	
	protected void fillBarTop(int orderSer, int pid, int did) {
		buildFaceY(orderSer, pid, did);
		buildTopCap(orderSer, pid);
	}
	
	protected void fillBarSide(int orderSer, int pid, int did) {
		buildFaceX(orderSer, pid, did);
		buildSideCap(orderSer, pid);
	}

	/**
	 * Hands this renderer to PolygonRenderer to add its cylinder polygons.
	 */
	protected void sortPoints() {
		PolygonRenderer.addCylinderPolygons(this);
	}

}

/*
 * Builds the corner points of each box-shaped 3-D bar in its grid cell: indices 0–3 are the base
 * rectangle and 4–7 the smaller top rectangle centred over it. fillBarTop handles upright bars in
 * the x–z plane, and fillBarSide handles sideways bars in the y–z plane. Each builds the base
 * first, because a zero-value bar copies its base into its top. A stacked bar's base copies the
 * top of the bar beneath it (did), so that cell must be built first; the pivot bar starts at the
 * lower position instead.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

/**
 * Renders 3-D bars with four-cornered faces.
 */
public class BoxRenderer3D extends BarRenderer3D {
	/**
	 * @param context
	 */
	public BoxRenderer3D(ChartContext2 context) {
		super(context);
	}

	/* --------------------------------------------------------------
	 *  Override buildMethods by shape
	 * -------------------------------------------------------------- */
	
	protected void buildTopFace(int orderSer, int orderCat) {
		double x = getCoordinate(orderSer, orderCat).posX;
		double y  = getCoordinate(orderSer, orderCat).posY;
		double z  = getCoordinate(orderSer, orderCat).posZ;
		double dx = getWidth()/2.0;
		double dz = getHeight()/2.0;
		// rx and rz are half sizes from the parent, while dx and dz are half the full cell. E.g. x
		// 10 and width 20 give a centre ax of 20, and with rx 5 the top spans 15 to 25.
		double rx = getWidthOffset(orderSer, orderCat);
		double rz = getDepthOffset(orderSer, orderCat);

		double ax = x + dx;
		double az = z + dz;
		
		
		Chart3DCell cell = cellGrid[orderSer][orderCat];
		
		// Layout sign 1 collapses the top into the single point 4 at the centre of the cell.
		if (getLayoutSign(orderSer, orderCat) == 1) {
			cell.setPoint(4, x + dx, y, z + dz);
		} else {		
			// A zero value reuses the base corners 0–3, so the bar has no height.
			if (getChartData().getValue(orderSer, orderCat, false) != 0) {
				cell.setPoint(4, ax - rx, y, az + rz);
				cell.setPoint(5, ax + rx, y, az + rz);
				cell.setPoint(6, ax + rx, y, az - rz);
				cell.setPoint(7, ax - rx, y, az - rz);
			} else {
				cell.setPoint(4, cell.getPoint(0));
				cell.setPoint(5, cell.getPoint(1));
				cell.setPoint(6, cell.getPoint(2));
				cell.setPoint(7, cell.getPoint(3));
			}
		}
	}
	
	/**
	 * Same rules as buildTopFace with y in place of x, for bars laid along the other axis.
	 */
	protected void buildSideFace(int orderSer, int orderCat) {
		double x = getCoordinate(orderSer, orderCat).posX;
		double y = getCoordinate(orderSer, orderCat).posY;
		double z = getCoordinate(orderSer, orderCat).posZ;
		double dy = getWidth()/2.0;
		double dz = getHeight()/2.0;
		double ry = getWidthOffset(orderSer, orderCat);
		double rz = getDepthOffset(orderSer, orderCat);

		double ay = y + dy;
		double az = z + dz;
		
		Chart3DCell cell = cellGrid[orderSer][orderCat];
		if (getLayoutSign(orderSer, orderCat) == 1) {
			cell.setPoint(4, x, y + dy, z + dz);
		} else {		
			if (getChartData().getValue(orderSer, orderCat, false) != 0) {
				cell.setPoint(4, x, ay - ry, az + rz);
				cell.setPoint(5, x, ay + ry, az + rz);
				cell.setPoint(6, x, ay + ry, az - rz);
				cell.setPoint(7, x, ay - ry, az - rz);
			} else {
				cell.setPoint(4, cell.getPoint(0));
				cell.setPoint(5, cell.getPoint(1));
				cell.setPoint(6, cell.getPoint(2));
				cell.setPoint(7, cell.getPoint(3));
			}
		}
	}

	protected void buildBottomFaces(int orderSer, int pid, int did) {
		double x = getCoordinate(orderSer, pid).posX;
		// Only the pivot bar starts at the lower position; every other bar takes its base from the
		// bar below.
		double y  = isPivot(did) ? getLowerPosition().posY : getCoordinate(did, pid).posY;
		double z  = getCoordinate(orderSer, pid).posZ;
		double dx = getWidth();
		double dz = getHeight();

		Chart3DCell c = cellGrid[orderSer][pid];
		
		if (isPivot(did)) {
			c.setPoint(0, x, y, z);
			c.setPoint(1, x + dx, y, z);
			c.setPoint(2, x + dx, y, z + dz);
			c.setPoint(3, x, y, z + dz);
		} else {
			// Copying points 4–7 of the cell below makes this bar's base coincide with that bar's
			// top, so the cell below must already be built.
			Chart3DCell dc = cellGrid[did][pid];
			c.setPoint(0, dc.getPoint(4));
			c.setPoint(1, dc.getPoint(5));
			c.setPoint(2, dc.getPoint(6));
			c.setPoint(3, dc.getPoint(7));
		}		
	}
	
	protected void buildSideFaces(int orderSer, int pid, int did) {
		// Sideways counterpart of buildBottomFaces: the pivot's base rectangle lies in the y–z
		// plane at the lower position's x.
		double x = isPivot(did) ? getLowerPosition().posX : getCoordinate(did, pid).posX;
		double y = getCoordinate(orderSer, pid).posY;
		double z = getCoordinate(orderSer, pid).posZ;
		double dy = getWidth();
		double dz = getHeight();

		Chart3DCell c = cellGrid[orderSer][pid];
		
		if (isPivot(did)) {
			c.setPoint(0, x, y, z);
			c.setPoint(1, x, y + dy, z);
			c.setPoint(2, x, y + dy, z + dz);
			c.setPoint(3, x, y, z + dz);
		} else {
			Chart3DCell dc = cellGrid[did][pid];
			c.setPoint(0, dc.getPoint(4));
			c.setPoint(1, dc.getPoint(5));
			c.setPoint(2, dc.getPoint(6));
			c.setPoint(3, dc.getPoint(7));
		}		
	}
	
	/**
	 * Base before top, because the zero-value branch of buildTopFace reads points 0–3.
	 */
	protected void fillBarTop(int orderSer, int pid, int did) {
		buildBottomFaces(orderSer, pid, did);
		buildTopFace(orderSer, pid);
	}
	
	protected void fillBarSide(int orderSer, int pid, int did) {
		buildSideFaces(orderSer, pid, did);
		buildSideFace(orderSer, pid);
	}
	
	/**
	 * Hands this renderer to PolygonRenderer to add its marker polygons.
	 */
	protected void sortPoints() {
		PolygonRenderer.addMarkerPolygons(this);
	}

}

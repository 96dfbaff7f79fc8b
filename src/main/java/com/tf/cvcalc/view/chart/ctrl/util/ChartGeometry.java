package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.view.chart.ctrl.ChartAxis;

import java.awt.geom.Point2D;

public class ChartGeometry {
	/** Indexed by from, to and placement - 1 **/
	public static final boolean lookupTable[][][] =
	{
		{
			{true, false, true},
			{false, true, false}
		},
		{
			{true, false, false},
			{false, true, true}
		}
	};

	/**
	 * Returns true if axis placemet is valid.
	 * @param across a horizontal or vertical axis
	 * @param at an axis intersect with above axis
	 * @return validity of axis placement.
	 */
	public static boolean isAllowedPlacement(ChartAxis across, ChartAxis at) {
		// The table is indexed [at is vertical][at is opposite][placement - 1]. A placement
		// outside 1..3 throws ArrayIndexOutOfBoundsException.
		int from = (at.isVertical() ? 1 : 0);
		int to = (at.isOpposite() ? 1 : 0);
		return lookupTable[from][to][across.getTickLabels().getPlacement() - 1];
	}
	
	// Rotates the point around the bottom-left corner of an area of the given height.
	public static Point2D rotatePoint(double angleInDegrees, Point2D p, int height) {		
		Point2D result = new Point2D.Double();
		double x = p.getX();
		// Flips y to point upward from the bottom edge, rotates about (0, height), then flips
		// back. At 90 degrees, (10, height) moves to (0, height + 10), so positive angles turn
		// clockwise on screen.
		double y = (double) height - p.getY();
		double roatationAngle = Math.toRadians(angleInDegrees);
		double sin = Math.sin(roatationAngle);
		double cos = Math.cos(roatationAngle);
		
		result.setLocation(x * cos + y * sin, height - (- x * sin +  y * cos));
		
		return result;
	}
}

/*
 * Evaluates a cubic Hermite curve between two points by weighting the end points and their
 * tangents with the four Hermite basis polynomials of a parameter from 0 to 1. Tangents stay zero
 * until set, and results are truncated to whole pixels.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import java.awt.Point;
import java.awt.geom.Point2D;

class CubicSegment {
	double startX;
	double startY;
	double endX;
	double endY;
	
	double startTangentX;
	double startTangentY;
	double endTangentX;
	double endTangentY;
	
	public CubicSegment(Point2D p1, Point2D p2) {
		this.startX = p1.getX();
		this.startY = p1.getY();
		this.endX = p2.getX();
		this.endY = p2.getY();
	}
	
	public void setStartTangent(double startTangentX, double startTangentY) {
		this.startTangentX = startTangentX;
		this.startTangentY = startTangentY;
	}
	
	public void setEndTangent(double endtTangentX, double endTangentY) {
		this.endTangentX = endtTangentX;
		this.endTangentY = endTangentY;
	}

	/**
	 * At 0 the four weights are 1, 0, 0, 0, giving the start point; at 1 they are 0, 1, 0, 0,
	 * giving the end point.
	 */
	public Point pointAt(double location) {
		return new Point(interpolateX(location), interpolateY(location));
	}			
	
	int interpolateX(double location) {
		// The int cast truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
		return (int) ((2 * location*location*location - 3 * location*location + 1) * startX +
				(-2 * location*location*location + 3 * location*location) * endX +				
				(location*location*location - 2 * location*location + location) * startTangentX +
				(location*location*location - location*location) * endTangentX
			);
	}
	
	int interpolateY(double location) {
		return (int) ((2 * location*location*location - 3 * location*location + 1) * startY +
				(-2 * location*location*location + 3 * location*location) * endY +				
				(location*location*location - 2 * location*location + location) * startTangentY +
				(location*location*location - location*location) * endTangentY
		);
	}
	
}

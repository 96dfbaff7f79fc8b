/*
 * Builds a smooth curve through a sequence of points as a chain of CubicSegment pieces, then
 * flattens it into a GeneralPath of short lines. setPoints makes one segment per neighbouring pair
 * and calls updateSegments. That method solves a linear system for a tangent at each point and
 * gives adjacent segments the same tangent where they meet. The toPath methods sample each
 * segment, and an optional flag list can force chosen segments to a single straight line. Each
 * toPath call drops the point array, so tangents need a fresh setPoints.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * The class that handles the creation of smooth line 
 * using cubic spline
 */
public class SplinePath {
	CubicSegment[] segments;
	int segmentCount = 0;
	double[] xTangents;
	double[] yTangents;
	Point2D[] points = null;
	/**
	 * Read as Boolean at index i+1 for segment i, so the list needs at least one entry per point;
	 * true draws that segment as one straight line.
	 */
	Vector segmentFlags = null;
	
	static final double START_SLOPE = -1;
	static final double END_SLOPE = 1;
	
	static final double UNIT_X = 1, UNIT_Y = 1;
	
	public SplinePath() {
	}
	
	public void setSegmentFlags(Vector segmentFlags) {
		this.segmentFlags = segmentFlags;
	}
	
	public void setPoints(Point2D[] _points) {
		points = _points;
		// At least two points are needed, since updateSegments reads segments[0].
		segmentCount = points.length - 1;
		
		segments = new CubicSegment[segmentCount];
		for (int i=0; i<segmentCount; i++) {
			Point2D startPoint = points[i];
			Point2D endPoint = points[i+1];
			segments[i] = new CubicSegment(startPoint, endPoint);
		}
		
		updateSegments();
	}
		 
	/**
	 * Computes the tangents to the curve by setting up and solving the system of linear 
	 * equations.
	 */
	void computeTangents() {
		int l = points.length;
		double m[][] = new double[l][l];		
		for (int i=0; i<l; i++) {
			for (int j=0; j<l; j++) {
				m[i][j] = 0;
			}
		}
		
		// Row 0 and the last row are identity rows, pinning the end tangents to the right-hand
		// values; each middle row encodes T[i-1] + 4T[i] + T[i+1] = 3(P[i+1] - P[i-1]).
		m[0][0] = 1;
		m[l-1][l-1] = 1;
		for (int i=1; i<l-1; i++) {
			m[i][i-1] = 1;
			m[i][i] = 4;
			m[i][i+1] = 1;
		}
		
		double pivot, factor;
		// In-place Gauss-Jordan inversion without row swaps, after which m holds the inverse; the
		// matrix is strictly diagonally dominant, so no pivot is zero.
		for (int i=0; i<l; i++) {
			pivot = m[i][i];
			
			for (int j=0; j<l; j++) {
				m[i][j] /= pivot;
			}
			
			m[i][i] = 1 / pivot;
			for (int j=0; j<l; j++) {
				if (j != i) {
					factor = m[j][i];
					
					for (int k=0; k<l; k++) {
						if (k != i) {
							m[j][k] -= (m[i][k] * factor );
						} else {
							m[j][k] = -factor / pivot;
						}
					}
				}
			}
		}
		
		double[] bvx = new double[l];
		double[] bvy = new double[l];
		for (int i=1; i<l-1; i++) {
			Point2D p1 = points[i-1];
			Point2D p2 = points[i+1];
			bvx[i] = (p2.getX() - p1.getX()) * 3;
			bvy[i] = (p2.getY() - p1.getY()) * 3;
		}
		// Example with (0,0), (1,2), (2,0): bvx is -1, 6, 1 and bvy is 1, 0, 1, so the middle
		// tangent is ((6 + 1 - 1) / 4, (0 - 1 - 1) / 4) = (1.5, -0.5).
		bvx[0] = START_SLOPE * UNIT_X;
		bvy[0] = END_SLOPE * UNIT_Y;
		bvx[l-1] = END_SLOPE * UNIT_X;
		bvy[l-1] = END_SLOPE * UNIT_Y;
		
		xTangents = multiplyMatrix(m, bvx, l);
		yTangents = multiplyMatrix(m, bvy, l);
	}

	/**
	 * Multiplying by the inverse solves the system for all tangents at once.
	 */
	double[] multiplyMatrix(double[][] matrix, double[] vector, int l) {
		double[] result = new double[l];
		double sum;
		for (int i=0; i<l; i++) {
			sum = 0;
			for (int j=0; j<l; j++) {
				sum += matrix[i][j] * vector[j];
			}
			result[i] = sum;
		}
		return result;
	}
	
	void updateSegments() {
		// Set before the loop, which assigns start tangents only from segment 1 on, so segment 0
		// keeps this value.
		segments[0].setStartTangent(START_SLOPE * UNIT_X, END_SLOPE * UNIT_Y);
		
		computeTangents();
		
		double tx, ty;
		// Interior point i+1 ends segment i and starts segment i+1; giving both the same tangent
		// keeps the slope continuous at the join.
		for (int i=0; i<segmentCount-1; i++) {
			tx = xTangents[i+1];
			ty = yTangents[i+1];
			segments[i].setEndTangent(tx, ty);
			segments[i+1].setStartTangent(tx, ty);
		}
		segments[segmentCount-1].setEndTangent(END_SLOPE * UNIT_X, END_SLOPE * UNIT_Y);
	}
	
	public GeneralPath toPath() {
		GeneralPath path = new GeneralPath();
		Point startPoint, endPoint;
		final int div = 25;
		for (int i=0; i<segmentCount; i++) {
			startPoint = segments[i].pointAt(0);
			int step = div;
			double roundDiv = div;
			// Unflagged segments take 25 equal parameter steps; a flagged segment takes one step,
			// a straight line from its start to its end.
			if (segmentFlags == null ||
					! ((Boolean) segmentFlags.elementAt(i+1)).booleanValue())  {
				for (int j = 1; j <= step; j++) {
					endPoint = segments[i].pointAt(j/roundDiv);
					if (path.getCurrentPoint() == null) {
						path.moveTo(startPoint.x, startPoint.y);
					} else {
						path.lineTo(startPoint.x, startPoint.y);
					}
					// Samples that round to the same pixel add no zero-length line.
					if (endPoint.x != startPoint.x || endPoint.y != startPoint.y) {
						path.lineTo(endPoint.x, endPoint.y);
					}
					startPoint = endPoint;
				}
			} else {
				step = 1;
				roundDiv = 1;
				for (int j = 1; j <= step; j++) {
					endPoint = segments[i].pointAt(j/roundDiv);
					if (path.getCurrentPoint() == null) {
						path.moveTo(startPoint.x, startPoint.y);
					} else {
						path.lineTo(startPoint.x, startPoint.y);
					}
					if (endPoint.x != startPoint.x || endPoint.y != startPoint.y) {
						path.lineTo(endPoint.x, endPoint.y);
					}
					startPoint = endPoint;
				}
			}
		}
		
		points = null;
		
		return path;
	}
	
	public GeneralPath toPathRange(int startIndex, int endIndex) {
		GeneralPath path = new GeneralPath();
		Point startPoint, endPoint;
		final int div = 25;
		// Both are segment indexes and endIndex is included, so it may be at most the segment
		// count minus one.
		for (int i=startIndex; i<=endIndex; i++) {
			startPoint = segments[i].pointAt(0);
			int step = div;
			double roundDiv = div;
			if (segmentFlags == null ||
					!((Boolean) segmentFlags.elementAt(i+1)).booleanValue()) {
				for (int j = 1; j <= step; j++) {
					endPoint = segments[i].pointAt(j/roundDiv);
					if (path.getCurrentPoint() == null) {
						path.moveTo(startPoint.x, startPoint.y);
					} else {
						path.lineTo(startPoint.x, startPoint.y);
					}
					if (endPoint.x != startPoint.x || endPoint.y != startPoint.y) {
						path.lineTo(endPoint.x, endPoint.y);
					}
					startPoint = endPoint;
				}
			} else {
				step = 1;
				roundDiv = 1;
				for (int j = 1; j <= step; j++) {
					endPoint = segments[i].pointAt(j/roundDiv);
					if (path.getCurrentPoint() == null) {
						path.moveTo(startPoint.x, startPoint.y);
					} else {
						path.lineTo(startPoint.x, startPoint.y);
					}
					if (endPoint.x != startPoint.x || endPoint.y != startPoint.y) {
						path.lineTo(endPoint.x, endPoint.y);
					}
					startPoint = endPoint;
				}
			}
		}
		
		points = null;
		
		return path;
	}
	
	public GeneralPath toPathSteps(int _steps) {
		GeneralPath path = new GeneralPath();
		Point startPoint, endPoint;
		for (int i=0; i<segmentCount; i++) {
			startPoint = segments[i].pointAt(0);
			// The caller sets the step count per smooth segment; with 0 the loop never runs and
			// those segments add nothing.
			int step = _steps;
			double roundSteps = _steps;
			if (segmentFlags == null ||
					!((Boolean) segmentFlags.elementAt(i+1)).booleanValue()) {
				for (int j = 1; j <= step; j++) {
					endPoint = segments[i].pointAt(j/roundSteps);
					if (path.getCurrentPoint() == null) {
						path.moveTo(startPoint.x, startPoint.y);
					} else {
						path.lineTo(startPoint.x, startPoint.y);
					}
					if (endPoint.x != startPoint.x || endPoint.y != startPoint.y) {
						path.lineTo(endPoint.x, endPoint.y);
					}
					startPoint = endPoint;
				}
			} else {
				step = 1;
				roundSteps = 1;
				for (int j = 1; j <= step; j++) {
					endPoint = segments[i].pointAt(j/roundSteps);
					if (path.getCurrentPoint() == null) {
						path.moveTo(startPoint.x, startPoint.y);
					} else {
						path.lineTo(startPoint.x, startPoint.y);
					}
					if (endPoint.x != startPoint.x || endPoint.y != startPoint.y) {
						path.lineTo(endPoint.x, endPoint.y);
					}
					startPoint = endPoint;
				}
			}
		}
		
		points = null;
		
		return path;
	}
}

/*
 * Recycles Point, Dimension, Rectangle, Polygon and GridCoordinate objects through one static
 * stack per type, so drawing code can reuse instances instead of allocating new ones. Each obtain
 * method pops a released instance and overwrites its fields, or creates a new one when that stack
 * is empty. Each release method pushes the instance back. The pools are shared by all callers, and
 * a released object may be handed out by the next obtain, so a caller must stop using an object
 * once it is released. clearPools drops every pooled instance.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Stack;

/**
 * This is a pool that contains frequently used geometric instances.
 */
public class GeometryPool {
	/**
	 * These are raw stacks and every pop is cast to the pool's type, so only that type may be
	 * pushed onto each.
	 */
	static Stack rectangles = new Stack();
	static Stack points = new Stack();
	static Stack dimensions = new Stack();
	static Stack polygons = new Stack();
	
	static Stack coordinates = new Stack();
	
	public static final void clearPools() {
		rectangles.clear();
		points.clear();
		dimensions.clear();
		polygons.clear();
		coordinates.clear();
	}

	public static final Point obtainPoint(int x, int y) {
		if (points.empty()) {
			return new Point(x, y);
		} else {
			Point result = (Point) points.pop();
			result.setLocation(x, y);
			return result;
		}
	}

	public static final Point obtainPoint(Point p) {
		return obtainPoint(p.x, p.y);
	}

	public static final void releasePoint(Point p) {
		points.push(p);
	}

	static final Dimension obtainDimension(int w, int h) {
		if (dimensions.empty()) {
			return new Dimension(w, h);
		} else {
			Dimension result = (Dimension) dimensions.pop();
			result.width = w;
			result.height = h;
			
			return result;
		}
	}
	
	static final Dimension obtainDimension(Dimension dimension) {
		return obtainDimension(dimension.width, dimension.height);
	}

	static final void releaseDimension(Dimension dimension) {
		dimensions.push(dimension);
	}

	public static final Rectangle obtainRectangle(int x, int y, int w, int h) {
		if (rectangles.empty()) {
			return new Rectangle(x, y, w, h);
		} else {
			Rectangle result = (Rectangle) rectangles.pop();
			result.x = x;
			result.y = y;
			result.width = w;
			result.height = h;
			
			return result;
		}
	}

	public static final Rectangle obtainRectangle(Rectangle rect) {
		return obtainRectangle(rect.x, rect.y, rect.width, rect.height);
	}
	
	public static final Rectangle obtainRectangleAt(Point location, Dimension dimension) {
		return obtainRectangle(location.x, location.y, dimension.width, dimension.height);
	}
	
	public static final void releaseRectangle(Rectangle rectangle) {
		rectangles.push(rectangle);
	}
	
	public static final Polygon obtainPolygon() {
		if (polygons.isEmpty()) {
			return new Polygon();
		} else {
			return (Polygon) polygons.pop();
		}
	}
	
	public static final void releasePolygon(Polygon polygon) {
		// Resetting the count, swapping in fresh four-slot arrays and invalidating cached bounds
		// makes a reused polygon start empty, so obtainPolygon can return it as is.
		polygon.npoints = 0;
		polygon.xpoints = new int[4];
		polygon.ypoints = new int[4];
		polygon.invalidate();
		
		polygons.push(polygon);
	}
	
	public static final GridCoordinate obtainCoordinate() {
		return obtainCoordinate(0, 0, 0);
	}
	
	public static final GridCoordinate obtainCoordinate(double x, double y) {
		return obtainCoordinate(x, y, 0);
	}
	
	public static final GridCoordinate obtainCoordinate(double x, double y, double z) {
		if (coordinates.isEmpty()) {
			return new GridCoordinate(x, y, z);
		} else {
			GridCoordinate result = (GridCoordinate) coordinates.pop();
			result.setLocation(x, y, z);
			return result;
		}
	}
	
	public static final void releaseCoordinate(GridCoordinate coordinate) {
		// It is reset to the origin on release, though obtainCoordinate sets the location again
		// anyway.
		coordinate.setLocation(0, 0, 0);
		coordinates.push(coordinate);
	}
}

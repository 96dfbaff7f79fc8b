package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.doc.chart.constant.PieConstants;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds the arc, the shapes and the anchor points of a single pie slice.
 */
public class PieSliceShape implements PieConstants {

    /////////////////////
    // ----Properties----/
    
    /** The arc representing this slice. */
    private Arc2D arc;
    
    /** The outline shape of this shape. */
    private Shape outline;
        
    /** The slice shapes primary, secondary, tertiary, and quaternary shape.  */
    private Shape [] shapes;

    /** The offset value stored with this slice. */
    private double explosion = 0.0;

    /** The anchor points of the slice. */
    private Point2D [] anchorPoints;
    
    //////////////////
    // ----Methods---/

    public PieSliceShape(Arc2D arc) {
        // A shape made this way has an explosion value of 0.
        this(arc, 0.0);
    }
    
    public PieSliceShape(Arc2D arc, double explosion)
    {
        this.arc = arc;
        // Slots 0 and 1 hold the side faces and slots 2 and 3 the curved faces. Anchors 0 to 2 are
        // the outer start, middle and end, and 3 to 5 are either inner arc points or highlight
        // points.
        this.shapes = new Shape[4];
        this.anchorPoints = new Point2D[6];
        this.explosion = explosion;
    }
    
    /**
     * Gets the outline shape of the slice.
     */
    public Shape getOutline() {
        return outline;
    }
    
    /**
     * Sets the outline shape of the slice.
     */
    public void setOutline(Shape outline) {
        this.outline = outline;
    }
    
    /**
     * Gets the primary shape of the slice.
     */
    public Shape getPrimaryShape() {
        return shapes[0];
    }
    
    /**
     * Sets the primary shape of the slice.
     */
    public void setPrimaryShape(Shape shape) {
        shapes[0] = shape;
    }
    
    /**
     * Gets the secondary  shape of the slice.
     */
    public Shape getSecondaryShape() {
        return shapes[1];
    }
    
    /**
     * Sets the secondary shape of the slice.
     */
    public void setSecondaryShape(Shape shape) {
        shapes[1] = shape;
    }
    
    /**
     * Gets the tertiary shape of the slice.
     */
    public Shape getTertiaryShape() {
        return shapes[2];
    }
    
    /**
     * Sets the tertiary shape of the slice.
     */
    public void setTertiaryShape(Shape shape) {
        shapes[2] = shape;
    }
    
    /**
     * Gets the quaternary  shape of the slice.
     */
    public Shape getQuaternaryShape() {
        return shapes[3];
    }
    
    /**
     * Sets the quaternary shape of the slice.
     */
    public void setQuaternaryShape(Shape shape) {
        shapes[3] = shape;
    }
    
    /**
     * Sets the anchor point at the given index.
     */
    public void setAnchorPoint(byte index, float x, float y) {
        // index must be 0 to 5; any other value, negative bytes included, throws
        // ArrayIndexOutOfBoundsException.
        anchorPoints[index] = new Point2D.Float(x, y);
    }
    
    /**
     * Sets the anchor point at the given index.
     */
    public void setAnchorPoint(byte index, Point2D location) {
        // The point is stored by reference.
        anchorPoints[index] = location;
    }
    
    /**
     * Gets the anchor point at the given index.
     */
    public Point2D getAnchorPoint(byte index) {
        return anchorPoints[index];
    }
    
    /**
     * Gets the shapes used to represent this shape.
     */
    public Shape[] getShapes() {
        // This is the internal array, so writes to it change the slice.
        return shapes;
    }
    
    /**
     * Sets the shapes used to represent this shape.
     * @param shapes The shapes
     */
    public void setShapes(GeneralPath[] shapes) {
        // The array is kept as given. The single-shape accessors index slots 0 to 3, so it needs
        // at least four.
        this.shapes = shapes;
    }    

    /**
     * Gets the anchor points of the shape.
     */
    public Point2D[] getAnchorPoints() {
        // This is the internal array; unset slots are null.
        return anchorPoints;
    }

    /**
     * Gets the offset value stored with this slice.
     */
    public double getExplosion() {
        return explosion;
    }
    
    /**
     * Sets the offset value stored with this slice.
     * @param explosion The offset value.
     */
    public void setExplosion(double explosion) {
        this.explosion = explosion;
    }
    
    /**
     * Gets the angular extent of the arc.
     */
    public double getAngleExtent() {
        // Both angles come straight from the arc, so the extent may carry past 360.
        return arc.getAngleExtent();
    }
    
    /**
     * Gets the starting angle of this arc.
     */
    public double getAngleStart() {
        return arc.getAngleStart();
    }
    
    /** The arc of the slice. */
    public Arc2D getArc() {
        return arc;
    }

    /** The center of the slice's ellipse. */
    public Point2D getCenter() {
        // A new point is built on every call.
        return new Point2D.Double(arc.getCenterX(), arc.getCenterY());
    }

    /** The bounds of the slice's ellipse. */
    public Rectangle2D getBounds() {
        // The frame of the full ellipse, not of the slice.
        return arc.getFrame();
    }

    /** The middle of the arc, where a label points. */
    public Point2D getLabelAnchor() {
        // Null until the slice anchors are set.
        return anchorPoints[1];
    }

    /** 
     * Gets the Center x point of the enclosing rectangle
     */
    double getArcCenterX() {
        // These package-private accessors expose the arc to the slice geometry code.
        return arc.getCenterX();
    }
    
    /** 
     * Gets the Center y point of the enclosing rectangle
     */
    double getArcCenterY() {
        return arc.getCenterY();
    }
    
    /**
     * Gets the start point of the Arc
     */
    Point2D getArcStartPoint() {
        return arc.getStartPoint();
    }
    
    /** 
     * Gets the end point of the Arc
     */
    Point2D getArcEndPoint() {
        return arc.getEndPoint();
    }
    
    /** 
     * Gets the x point of the enclosing rectangle
     */
    double getArcX() {
        return arc.getX();
    }
    
    /** 
     * Gets the y point of the enclosing rectangle
     */
    double getArcY() {
        return arc.getY();
    }
    
    /** 
     * Gets the width of the enclosing rectangle
     */
    double getArcWidth() {
        return arc.getWidth();
    }
    
    /** 
     * Gets the height of the enclosing rectangle
     */
    double getArcHeight() {
        return arc.getHeight();
    }

}

package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.constant.PieConstants;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Computes the layout and the slice shapes of a pie chart.
 */
public class PieSliceGeometry implements PieConstants {

    /** The first slice angle. */
    private short firstSlice = 0;
    
    /** The label gap, in percent; a positive value lays the slices out as rings. */
    private short labelGap = 0;
    
    /** The arc span, used as a percentage when sizing the body width. */
    private short arcSpan = 0;
    
    /** The data point count for this Chart. */
    private int pointCount = 0;
    
    /** The inner radius. */
    private short innerRadius = 0;
    
    /** The outer radius. */
    private short outerRadius = 0;
    
    /** The gap width. */
    private short gapWidth = 0;
    
    /** The vertical depth offset used for the slice sides. */
    private float sliceAngle = 0;
    
    /** The pie body width. */
    private float bodyWidth = 0;
    
    /** The pie body height. */
    private float bodyHeight = 0;
        
    /** The gap step to be applied between each ring */
    private float depthStep = 0;
        
    /** Rectangular bounds in real numbers. */
    private Rectangle2D bounds2D = null;
    
    /** The initial rectangular bounds of the layout. */
    private Rectangle originalBounds = null;
    
    /** The working rectangular bounds of the layout.  */
    private Rectangle workingBounds = null;
     
    //////////////////
    // ----Methods---/
    /////////////////////////
    // ----Constructors----/

    /**
     * Creates an instance of this class.
     * @param originalBounds The rectangular bounds of the initial Pie chart layout.
     * @param arcSpan The arc span of the chart.
     */
    public PieSliceGeometry(Rectangle originalBounds, short arcSpan) {
        // innerRadius, gapWidth, labelGap and pointCount stay 0 unless set. layout() must run
        // before any slice is created.
        setOriginalBounds(originalBounds);
        setArcSpan(arcSpan);
    }

    /**
     * Creates an instance of this class.
     * @param originalBounds The rectangular bounds of the initial Pie chart layout.
     * @param arcSpan The arc span of the chart.
     * @param labelGap The label gap.
     * @param pointCount The data point count.
     */
    public PieSliceGeometry(Rectangle originalBounds, short arcSpan, short labelGap, int pointCount) {
        this(originalBounds, arcSpan);
        setLabelGap(labelGap);
        setPointCount(pointCount);
    }

    /**
     * creates an instance of this class.
     * @param originalBounds The rectangular bounds of the initial Pie chart layout.
     * @param arcSpan The arc span of the chart.
     * @param innerRadius The inner radius.
     * @param outerRadius The outer radius.
     * @param gapWidth The gap width.
     */
    public PieSliceGeometry(Rectangle originalBounds, short arcSpan, short innerRadius, short outerRadius, short gapWidth) {
        this(originalBounds, arcSpan);
        setInnerRadius(innerRadius);
        setOuterRadius(outerRadius);        
        setGapWidth(gapWidth);
    }

    /////////////////
    // ----API----/
    /**
     * Computes the working bounds, the body size and, for rings, the depth
     * step. A positive inner radius reduces the working height by the depth
     * offset.
     */
    public void layout() {

        // The bounds where the we are going to draw the data.
        setWorkingBounds((Rectangle) getOriginalBounds().clone());
                
        // The depth offset is reserved only for a positive inner radius. Otherwise sliceAngle
        // stays 0 and slices get no sides.
        if(getInnerRadius() > 0) {
            // Reserve the depth offset below the pie body.
            setSliceAngle(computeDepthOffset(getOriginalBounds(), getInnerRadius(), getGapWidth()));
            // The compound assignment truncates the float offset to an int. The body width then
            // becomes width / (1 + arcSpan/100): a width of 300 with an arc span of 50 gives 200.
            // The height keeps the same ratio.
            getWorkingBounds().height -= getSliceAngle(); 
            
        }

        // Get the maximum width on the center of the chart
        setBodyWidth(getWorkingBounds().width / (1.0f + (getArcSpan() / 100.0f)));
        
        // The height must be proportional to the width in order to remain an
        // ellipse.  
        setBodyHeight(getWorkingBounds().height * getBodyWidth() / getWorkingBounds().width);        
                
        // The step is the body radius minus the gap, shared over the points. A width of 200 with a
        // gap of 20 gives (100 - 20) / 4 points = 20. A pointCount of 0 makes the step infinite.
        if(getLabelGap() > 0){
            // The label gap is a percentage of the body radius; the rest is split evenly over the points.
            double gapAddition = ((getBodyWidth() / 2.0f) * getLabelGap()) / 100.0f;
            setDepthStep((float) ((getBodyWidth() / 2.0f - gapAddition) / getPointCount()));
        }                
    }
    
    /**
     * Returns the radius of the ellipse inscribed in the given bounds at the given angle.
     * @param bounds The bounds of the ellipse.
     * @param angle The angle in degrees.
     */
    public double computeRadiusForBounds(Rectangle2D.Float bounds, double angle) {
        
        // Only the width and height are used; the position of the bounds does not matter.
        return computeRadiusAtAngle(bounds.width, bounds.height, angle);
    }
    
    /**
     * Returns the distance from the center to the point of an ellipse of the
     * given width and height at the given angle. The equation is based on
     * Pythagorean Theorem.
     * @param width The ellipse width.
     * @param height The ellipse height.
     * @param angle The angle in degrees.
     * @return radius of the ellipse at the angle.
     */
    public static double computeRadiusAtAngle(double width, double height,  double angle) {
        
        // tan is squared below, so the sign of the angle does not matter. Near 90 degrees the
        // slope grows very large and x tends to 0.
        double angleInRadians = Math.toRadians(angle);
        double slope = Math.tan(angleInRadians);
        
        // The semi-axes of the ellipse.
        double radiusWidth = width / 2.0;
        // For width 200 and height 100, angle 0 gives 100 and angle 90 gives about 50. A circle
        // gives the same radius at every angle.
        double radiusHeight = height / 2.0;
        
        // x value of the intersection of the ellipse with the line through the center.
        double slopeIntersect = (float) ((radiusWidth * radiusHeight) / Math.sqrt(radiusWidth * radiusWidth
                * slope * slope + radiusHeight * radiusHeight));
        // yvalue
        double heightIntersect = (float) slope * slopeIntersect;
        
        // Real hypotenuse from the origin to the point in the circle.
        double radius = Math.sqrt(slopeIntersect * slopeIntersect + heightIntersect * heightIntersect);

        return radius;
    }

    
    //////////////////////////////////////////
    // ----Computations to draw the slices---/
    /**
     * Returns the depth offset derived from the bounds and the inner radius.
     * @param bounds The bounds of the top pie surface.
     * @param innerRadius The inner radius.
     * @param gapWidth The gap width.
     */
    private float computeDepthOffset(Rectangle bounds, short innerRadius, short gapWidth) {
        
        // A quadratic in innerRadius scales the width, and the offset is the height minus that.
        // Radius 10 gives factor 0.1628; width 200 and height 150 give 150 - 32.56 = 117.44.
        float depthOffset = (float) bounds.height - (float) (bounds.width * (innerRadius * innerRadius * -0.0001 + innerRadius * 0.0219 - 0.0462));        
        
        return depthOffset;
    }
    
    
    /**
     * Computes the slice angle based on the first slice angle.
     * @param sliceAngle the angle of slice in the Pie Chart.
     */
    private double computeRotatedAngle(double sliceAngle)
    {
        // Shifts the angle by firstSlice through ChartMath.
        return ChartMath.rotateAngle(getFirstSlice(), sliceAngle);
    }    
    
    /**
     * Returns the mid angle of the slice.
     * @param angleStart start of the slice angle point.
     * @param angleExtent extent of the slice angle.
     */
    private double computeMidpoint(double angleStart, double angleExtent)
    {
        // Start 30 with extent 60 gives 60.
        return (angleStart + (angleExtent / 2.0f));
    }

    /**
     * Creates the slice shape based on the angle of the slice in the pie.
     * @param angleStart The angle start of the appended slice.
     * @param angleExtent The angular extent of the appended slice.
     * @param explosion The explosion of the slice, in percent of the radius.
     * @param index The index of the ring, used when the label gap is positive.
     * @return PieSliceShape The slice shape drawn based on angle.
     */
    public PieSliceShape createSliceShape(double angleStart, double angleExtent,
            short explosion, int index) {
        
        // The start is moved back by the extent, so the arc ends at the rotated angle.
        double rotatedAngleStart = ChartMath.normalizeAngle(computeRotatedAngle(angleStart) - angleExtent);
                
        // Compute the radius at the mid point of the slice.
        double slice = computeRadiusAtAngle(getBodyWidth(), getBodyHeight(), computeMidpoint(rotatedAngleStart, angleExtent)) * explosion / 100;
        
        // Compute the offsets along the mid angle.
        double contributorX = ChartMath.polarToX(slice, computeMidpoint(rotatedAngleStart, angleExtent));
        
        // Negate as Y positive is lower level in Java2 coordinates.
        double contributorY = -ChartMath.polarToY(slice, computeMidpoint(rotatedAngleStart, angleExtent));
        
        // A positive label gap takes priority. Side faces are added only when both gapWidth and
        // innerRadius are positive.
        PieSliceShape shape = null;
        
        if(getLabelGap() > 0) {
            shape = createRingSlice(rotatedAngleStart, angleExtent, slice, contributorX, contributorY, index);
        } else {
            if( (getGapWidth() > 0) && (getInnerRadius() > 0) ) {
                shape = createSliceWithSides(rotatedAngleStart, angleExtent, slice, contributorX, contributorY);
            } else {
                shape = createSimpleSlice(rotatedAngleStart, angleExtent, slice, contributorX, contributorY);
            }
        }

        return shape;
    }

    /**
     * Stores the start, middle and end points of the arc as anchor points of the shape.
     * @param shape shape receiving the anchor points.
     * @param arc the geometric reference to compute the X and Y points with.
     * @param inSecondLevel true to store them at indices 3 to 5, else at 0 to 2.
     */
    private void setSliceAnchors(PieSliceShape shape, Arc2D arc, boolean inSecondLevel) {
        
        // An arc with half the extent ends at the middle of the full arc, which gives the mid
        // anchor.
        Arc2D tempArc = new Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(), arc.getHeight(), 
                arc.getAngleStart() , (arc.getAngleExtent() / 2.0), Arc2D.OPEN);
        // Rings call this twice, so the outer arc fills 0 to 2 and the inner arc fills 3 to 5
        // without overlap.
        if(inSecondLevel) {
            shape.setAnchorPoint((byte) 3, arc.getStartPoint());
            shape.setAnchorPoint((byte) 4, tempArc.getEndPoint());
            shape.setAnchorPoint((byte) 5, arc.getEndPoint());
        } else {        
            shape.setAnchorPoint((byte) 0, arc.getStartPoint());
            shape.setAnchorPoint((byte) 1, tempArc.getEndPoint());
            shape.setAnchorPoint((byte) 2, arc.getEndPoint());
        }
    }
    
    /**
     * Stores the points halfway between the arc center and its start and end
     * points, and the center itself, as anchor points 3 to 5.
     * @param shape shape receiving the anchor points.
     * @param arc the geometric reference to compute the X and Y points with.
     */
    private void setHighlightAnchors(PieSliceShape shape, Arc2D arc) {
        
        // Points 3 and 5 lie halfway between the ellipse center and the arc ends; point 4 is the
        // center itself. These overwrite any anchors already at 3 to 5.
        shape.setAnchorPoint((byte) 3,
                             ((float) (arc.getStartPoint().getX() + arc.getCenterX()))/2.0f, 
                             ((float) (arc.getStartPoint().getY() + arc.getCenterY()))/2.0f);
        
        shape.setAnchorPoint((byte) 4,
                             (float)(arc.getCenterX()), 
                             (float)(arc.getCenterY()));
        
        shape.setAnchorPoint((byte) 5,
                             ((float) (arc.getEndPoint().getX() + arc.getCenterX()))/2.0f, 
                             ((float) (arc.getEndPoint().getY() + arc.getCenterY()))/2.0f);
        
    }

    /**
     * Returns a {@link PieSliceShape} with just the normal slice.
     */
    private PieSliceShape createSimpleSlice(double angleStart, double angleExtent, double slice, double contributorX, 
            double contributorY) {
        
        // Center the body horizontally in the working bounds.
        double newX = getWorkingBounds().x + (getWorkingBounds().width - getBodyWidth()) / 2.0f;
        
        // Recenter it vertically as well.
        double newY = getWorkingBounds().y + (getWorkingBounds().height - getBodyHeight()) / 2.0f;
         
        // The explosion offsets move the whole ellipse frame along the mid angle.
        Arc2D sliceArc = new Arc2D.Double(newX + contributorX, newY + contributorY,
                getBodyWidth(), getBodyHeight(), 
                angleStart, angleExtent, Arc2D.PIE);
                                             
        // Create a PieSliceShape with the outline shape.               
        PieSliceShape shape = new PieSliceShape(sliceArc, getSliceAngle());
        // The depth offset is stored as the shape's explosion value, and the outline is the pie
        // arc itself.
        shape.setOutline(sliceArc);        
        setSliceAnchors(shape, sliceArc, false);
        setHighlightAnchors(shape, sliceArc);

        return shape;
    }

    /**
     * Returns a {@link PieSliceShape} for one ring of a multi-level pie chart.
     * The ring is the slice of the given index minus the ellipse of the next
     * inner ring.
     */
    private PieSliceShape createRingSlice(double angleStart, double angleExtent, 
            double slice, double contributorX, double contributorY, int index) {
        
        PieSliceShape shape = null;
        
        float newX = getWorkingBounds().x + (getWorkingBounds().width  - getBodyWidth()) / 2.0f;
        float newY = getWorkingBounds().y + (getWorkingBounds().height - getBodyHeight()) / 2.0f;
        
        // Insets of the outer and the inner edge of the ring.
        float firstGapReduction = getDepthStep() * (getPointCount() - (index + 1));
        float secondGapReduction = getDepthStep() * (getPointCount() - index);
        
        // The outer inset is step * (pointCount - index - 1) and the inner inset one step more.
        // With 4 points and step 20, index 3 is the full body with a 20 inset inside, and index 0
        // runs from 60 to 80, leaving a center hole.
        Arc2D.Double sliceArc = new Arc2D.Double(
                                    newX + firstGapReduction + contributorX, 
                                    newY + firstGapReduction + contributorY, 
                                    getBodyWidth()  - (firstGapReduction * 2.0f),
                                    getBodyHeight() - (firstGapReduction * 2.0f),
                                    angleStart, 
                                    angleExtent, 
                                    Arc2D.PIE);                
                
        // Ring shapes store an explosion of 0.
        shape = new PieSliceShape(sliceArc);

        // The inner ellipse of the ring.
        Ellipse2D.Double innerCircle = new Ellipse2D.Double(
                                        newX + secondGapReduction + contributorX, 
                                        newY + secondGapReduction + contributorY, 
                                        getBodyWidth()  - (secondGapReduction * 2.0f),
                                        getBodyHeight() - (secondGapReduction * 2.0f));
                
        // Subtract the inner ellipse from the outer shape.                                        
        Area ring = new Area(sliceArc);
        // Removing the whole inner ellipse from the pie arc leaves the ring sector.
        ring.subtract(new Area(innerCircle));
        shape.setOutline(ring);
        
        // Arc on the inner edge of the ring, used for the inner anchor points.
        Arc2D.Double innerArc = new Arc2D.Double(
                                        newX + secondGapReduction + contributorX, 
                                        newY + secondGapReduction + contributorY, 
                                        getBodyWidth()  - (secondGapReduction * 2.0f),
                                        getBodyHeight() - (secondGapReduction * 2.0f),
                                        angleStart, 
                                        angleExtent, 
                                        Arc2D.PIE);
        
        // Outer arc anchors go to 0 to 2 and inner arc anchors to 3 to 5; rings get no highlight
        // anchors.
        setSliceAnchors(shape, sliceArc, false);
        setSliceAnchors(shape, innerArc, true);

        return shape;
    }
    
    /**
     * Returns a {@link PieSliceShape} of the simple slice with its visible
     * side faces and curved faces.
     */
    private PieSliceShape createSliceWithSides(double angleStart, double angleExtent, double slice, double contributorX, 
            double contributorY) {
        
        // Get the simple slice
        PieSliceShape shape = createSimpleSlice(angleStart, angleExtent, slice, contributorX, contributorY);
        
        // Side face at the start angle
        if(isVisibleFace(shape, true))
            shape.setPrimaryShape(createSideFace(shape, getSliceAngle(), true));
        
        // Side face at the end angle
        if(isVisibleFace(shape, false))
            shape.setSecondaryShape(createSideFace(shape, getSliceAngle(), false));
        
        // Draw the curved wall 
        if(needsSideFaces(shape)) {
            shape.setTertiaryShape(createCurvedFace(shape, getSliceAngle(), false));
            
            // For a wrapping slice
            if(isWrappingSlice(shape))
                shape.setQuaternaryShape(createCurvedFace(shape, getSliceAngle(), true));
        }

        return shape;
    }
    
    /**
     * Returns whether the slice spans more than 180 degrees and both starts
     * and ends in the third or fourth quadrant.
     * @param shape The slice.
     */
    private boolean isWrappingSlice(PieSliceShape shape) {
       
        // angleEnd can exceed 360; the quadrant tests receive it as is.
        double angleStart = shape.getAngleStart();
        double angleExtent = shape.getAngleExtent();
        
        double angleEnd = angleStart + angleExtent;
        
        boolean isWrapAroundSlice = ((angleExtent > 180.0) && 
                (ChartMath.isInThirdQuadrant(angleStart) || ChartMath.isInFourthQuadrant(ChartMath.normalizeAngle(angleStart))) &&
                (ChartMath.isInThirdQuadrant(angleEnd) || ChartMath.isInFourthQuadrant(angleEnd)));
                
        return isWrapAroundSlice;
    }
        
    /**
     * Returns whether the slice needs a curved face.
     * @param shape The slice.
     */
    private static boolean needsSideFaces(PieSliceShape shape) {
        boolean b = false;
        
        double angleStart = shape.getAngleStart();
        double angleExtent = shape.getAngleExtent();
        
        double angleEnd = angleStart + angleExtent;
        
        // Do not draw faces if it is just a line from & to the center.
        if(angleExtent == 0.0)
            return false;
        
        // The slice starts or ends in the third or fourth quadrant.
        b = (ChartMath.isInThirdQuadrant(angleStart) || ChartMath.isInFourthQuadrant(ChartMath.normalizeAngle(angleStart)) || ChartMath.isInThirdQuadrant(angleEnd) || ChartMath.isInFourthQuadrant(angleEnd))?true:false;
        
        // The slice starts and ends in the second quadrant and spans more than 270 degrees.
        b = b || ((angleExtent > 270.0) && ChartMath.isInSecondQuadrant(angleStart) && ChartMath.isInSecondQuadrant(angleEnd));
        
        // The slice starts and ends in the first quadrant and spans more than 270 degrees.
        b = b || ((angleExtent > 270.0) && ChartMath.isInFirstQuadrant(angleStart) && ChartMath.isInFirstQuadrant(angleEnd));
        
        // The slice starts in the second and ends in the first quadrant, spanning more than 180 degrees.
        b = b || ((angleExtent > 180.0) && ChartMath.isInSecondQuadrant(angleStart) && ChartMath.isInFirstQuadrant(angleEnd));
                
        return b;
    }
    
    /**
     * Returns whether the side face at the start or the end angle of the
     * slice is visible.
     * 
     * @param shape Holds angle info.
     * @param start true for the face at the start angle, false for the end angle.
     * @return b or False if not visible.
     */
    private static boolean isVisibleFace(PieSliceShape shape, boolean start) {
        boolean b = false;
        
        // The start face is tested on the start angle and the end face on start + extent.
        if(start)
            b = ChartMath.isInFirstQuadrant(shape.getAngleStart()) || ChartMath.isInFourthQuadrant(shape.getAngleStart());
        else            
            b = ChartMath.isInSecondQuadrant(shape.getAngleStart() + shape.getAngleExtent()) || ChartMath.isInThirdQuadrant(shape.getAngleStart() + shape.getAngleExtent());
            
        return b;
    }
    
    /**
     * Returns the side face of the slice: the quadrilateral between the center,
     * the start or end point of the arc and the same points moved down by the
     * depth offset.
     *  
     * @param shape The slice.
     * @param sliceAngle The depth offset.
     * @param start true for the face at the start point, false for the end point.
     * @return strip The side face.
     */
    private static GeneralPath createSideFace(PieSliceShape shape, double sliceAngle, boolean start) {
               
        GeneralPath strip = new GeneralPath();
        
        // centerX, centerY of rectangular bounds
        strip.moveTo((int)shape.getArcCenterX(), (int)shape.getArcCenterY());
        // Each x is truncated to an int and each y is truncated after adding the offset. The path
        // runs center, center moved down, arc point moved down, arc point, then closes.
        strip.lineTo((int)shape.getArcCenterX(), (int)(shape.getArcCenterY() + sliceAngle));

        if(start) {            
            strip.lineTo((int)shape.getArcStartPoint().getX(), (int) (shape.getArcStartPoint().getY() + sliceAngle));
            strip.lineTo((int)shape.getArcStartPoint().getX(), (int) (shape.getArcStartPoint().getY()));
            
        } else {
            strip.lineTo((int)shape.getArcEndPoint().getX(), (int)(shape.getArcEndPoint().getY() + sliceAngle));            
            strip.lineTo((int)shape.getArcEndPoint().getX(), (int)(shape.getArcEndPoint().getY()));
        }

        strip.closePath();
        
        return strip;
    }

    
    /**
     * Returns the curved face of the slice: the part of the arc from 180
     * degrees on, joined with the same arc moved down by the depth offset.
     *
     * @param shape The slice.
     * @param sliceAngle The depth offset.
     * @param start true for the part of a wrapping slice from 180 degrees to its end.
     * @return shape The curved face.
     */
    private static Shape createCurvedFace(PieSliceShape shape, double sliceAngle, boolean start) {
               
        // Arc2D measures angles counterclockwise from three o'clock, so 180 to 360 is the lower
        // half of the ellipse. Only that part gets a wall.
        double angleStart = shape.getAngleStart();        
        double angleExtent = shape.getAngleExtent();        
        double angleEnd = ChartMath.normalizeAngle(angleStart + angleExtent);
        
        // A slice wrapping past 360 degrees is cut at 360 degrees.
        if((!start  && (angleEnd <= angleStart))) {
            // If the normalized end is at or before the start, the slice passed 360, so this part
            // stops at 360.
            angleExtent = 360.0 - angleStart;
        }
                
        // Only the part from 180 degrees on is drawn.
        if((angleStart < 180.0)) {
            // Trims the part before 180. Start 90 with extent 180 becomes start 180 with extent
            // 90.
            angleExtent -= (180.0 - angleStart);
            angleStart = 180.0;            
        } else if(start && (angleEnd >= 180.0)) {
            // For the second part of a wrapping slice, the part runs from 180 to the end.
            angleStart = 180.0;
            angleExtent = angleEnd - 180.0;
        }
                
        // Create the first surface.
        Arc2D.Double surface1 = new Arc2D.Double(
                                    shape.getArcX(), shape.getArcY(), 
                                    shape.getArcWidth(), shape.getArcHeight(), 
                                    angleStart, angleExtent, Arc2D.OPEN);
                
        // The second surface is the first one moved down by the depth offset.
        Arc2D surface2 = new Arc2D.Double(
                            shape.getArcX(), shape.getArcY() + sliceAngle,
                            shape.getArcWidth(), shape.getArcHeight(), 
                            angleStart, angleExtent, Arc2D.OPEN);
                                  
        // The path opens with the upper arc, which begins with its own moveTo.
        GeneralPath cuboidSide = new GeneralPath(surface1);        
        
        // Collect the start point and the curves of the second surface.
        PathIterator iterator = surface2.getPathIterator(null);
        
        // Data info from Iterator is stored here.
        float [] coords = new float[6];
        float [] anchorPoints = new float[6];
        ArrayList curves = new ArrayList();
        
        int type;
        
        // An open arc yields one move followed by cubic curves; any other segment type is ignored.
        while(!iterator.isDone())
        {            
            type = iterator.currentSegment(coords);
            
            switch(type) {
                // the start point anchor of the arc.
                case PathIterator.SEG_MOVETO:
                    System.arraycopy(coords, 0, anchorPoints, 0, coords.length);
                    break;
                // each curve point list is derived here.
                case PathIterator.SEG_CUBICTO:
                    // currentSegment refills the same coords array each time, so each curve keeps
                    // its own copy.
                    float [] coordsCpy = new float[6];
                    System.arraycopy(coords, 0, coordsCpy, 0, coords.length);
                    curves.add(coordsCpy);
                    break;
            }
            
            iterator.next();
        }
        
        // At least one curve is needed; with none, get(count - 1) throws.
        int count = curves.size();
        float [] anchor = new float[2];
        
        // Line to the end point of the second surface, then follow it backwards.
        float [] curve = (float[]) curves.get(count - 1);
        // A straight edge from the end of the upper arc down to the end of the lower one.
        cuboidSide.lineTo(curve[4], curve[5]);
        
        // Each cubic is reversed by swapping its control points and ending at the previous end
        // point. P0-C1-C2-P3 becomes P3-C2-C1-P0.
        for(int ii = count - 1; ii >= 0; ii--)
        {
            float [] coord = (float []) curves.get(ii);
            
            // The first curve ends back at the move point of the lower arc.
            if(ii == 0)    // Set back to the starting point.
            {
                anchor[0] = anchorPoints[0];
                anchor[1] = anchorPoints[1];
            } else  // End point of the previous curve
            {
                float [] previous = (float[]) curves.get(ii - 1);
                anchor[0] = previous[4];
                anchor[1] = previous[5];
            }

            cuboidSide.curveTo(
                    coord[2], coord[3], 
                    coord[0], coord[1], 
                    anchor[0], anchor[1]);
        }

        // Closing joins the start of the lower arc to the start of the upper one.
        cuboidSide.closePath();
        
        return cuboidSide;
    }

    
    ///////////////////////
    // ----Getters and Setters---/

    /** Gets the Bounds2d field. */
    public Rectangle2D getBounds2D() {
        return bounds2D;
    }

    /** Gets the InnerRadius field. */
    public short getInnerRadius() {
        return innerRadius;
    }

    /** Gets the arcSpan field. */
    public short getArcSpan() {
        return arcSpan;
    }

    /** Gets the gapWidth field. */
    public short getGapWidth() {
        return gapWidth;
    }

    /** Gets the labelGap field. */
    public short getLabelGap() {
        return labelGap;
    }

    /** Gets the outerRadius field. */
    public short getOuterRadius() {
        return outerRadius;
    }

    /** Gets the FirstSlice field. */
    public short getFirstSlice() {
        return firstSlice;
    }

    /** Sets the bounds2D field. */
    public void setBounds2D(Rectangle2D bounds2d) {
        bounds2D = bounds2d;
    }

    /** Sets the innerRadius field. */
    public void setInnerRadius(short i) {
        innerRadius = i;
    }

    /** Sets the arcSpan field. */
    public void setArcSpan(short s) {
        arcSpan = s;
    }

    /** Sets the gapWidth field. */
    public void setGapWidth(short s) {
        gapWidth = s;
    }

    /** Sets the labelGap field. */
    public void setLabelGap(short s) {
        labelGap = s;
    }

    /** Sets the outerRadius field. */
    public void setOuterRadius(short s) {
        outerRadius = s;
    }

    /** Sets the first slice field. */
    public void setFirstSlice(short angle) {
        firstSlice = angle;
    }

    /** Gets the sliceAngle field. */
    public float getSliceAngle() {
        // The depth offset. It is 0 unless layout ran with a positive inner radius.
        return sliceAngle;
    }
    
    /** Gets the initial bounds of the rectangle where slice is to be drawn in. */
    private Rectangle getOriginalBounds() {
        return originalBounds;
    }
    
    /** Sets the sliceAngle field. */
    private void setSliceAngle(float sliceAngle) {
        this.sliceAngle = sliceAngle;
    }
    
    /** Sets the initial bounds of the rectangle where slice is to be drawn in. */
    private void setOriginalBounds(Rectangle originalBounds) {
        this.originalBounds = originalBounds;
    }
    
    /** Gets the working bounds where changes are to be made in the slice. */
    private Rectangle getWorkingBounds() {
        return workingBounds;
    }
    
    /** Sets the working bounds of the rectangle where the slice is to be drawn in. */
    private void setWorkingBounds(Rectangle workingBounds) {
        this.workingBounds = workingBounds;
    }
    
    /** Gets the body height field. */
    private float getBodyHeight() {
        return bodyHeight;
    }

    /** Gets the bodyWidth field. */
    private float getBodyWidth() {
        return bodyWidth;
    }

    /** Sets the body height field. */
    private void setBodyHeight(float bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    /** Sets the body width field. */
    private void setBodyWidth(float bodyWidth) {
        this.bodyWidth = bodyWidth;
    }

    /** gets the Point Count field. */
    private int getPointCount() {
        return pointCount;
    }

    /** Sets the Point Count field. */
    private void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    /**
     * Set only by layout when the label gap is positive; otherwise 0.
     */
    private float getDepthStep() {
        return depthStep;
    }

    private void setDepthStep(float step) {
        this.depthStep = step;
    }

}

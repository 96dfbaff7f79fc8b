package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.chart.constant.MarkerConstants;
import com.tf.cvcalc.view.chart.ChartMetrics;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Utility class to paint Chart markers.
 */
public class ChartMarkerPainter implements MarkerConstants {
	

	/** Reused objects */
	private final static GeneralPath path = new GeneralPath();
	/**
	 * Every call shares these three shapes, so a created shape is only valid until the next create
	 * call. Callers paint it at once and keep no reference.
	 */
	private final static Rectangle bounds = new Rectangle();
	private final static Ellipse2D.Float ellipse = new Ellipse2D.Float();	
	
	
	/**
	 * Only static methods; the class has no instances.
	 */
	private ChartMarkerPainter() {}
	
	
	/**
	 * Draws a marker at the specified point.
	 * @param g The Graphics object of which the chart is to be rendered on.
	 * @param marker The marker type.
	 * @param line The line color of the marker.
	 * @param fill The fill color of the marker. Set to null not to fill.
	 * @param size The size of the marker square
	 * @param shadow The shadow flag
	 * @param lt The point where the marker is to be centered at.
	 * @param scale The zoom scale factor
	 * @param noLine The no line flag
	 * @param noFill The no fill flag
	 */
	public final static void draw(Graphics2D g, byte marker, Color line, Color fill, int size, boolean shadow, Point2D lt, float scale, boolean noLine, boolean noFill) {
		// Shapes to be drawn
		Shape fillShape, lineShape;
		// A marker value outside 1 to 9 leaves both shapes null, so nothing is painted.
		fillShape = lineShape = null;
	
		// Set only for the two bar markers, which are filled with the line color instead of
		// stroked.
		boolean useFillAsLine = false;
		
		// Creates shape used to paint the marker
		switch (marker) {
			case 1:
				fillShape = createSquare(lt, size, scale);
				lineShape = fillShape;
				break;
			case 2:
				fillShape = createDiamond(lt, size, scale);
				lineShape = fillShape;
				break;
			case 3:
				fillShape = createTriangle(lt, size, scale);
				lineShape = fillShape;
				break;
			// The fill and line shapes here come from different reused objects, the rectangle and
			// the path, so creating one does not overwrite the other.
			case 4:
				fillShape = createSelectionBox(lt, size, scale);
				lineShape = createCross(lt, size, scale);
				break;
			case 5:
				fillShape = createSelectionBox(lt, size, scale);
				lineShape = createAsterisk(lt, size, scale);
				break;
			case 6:
				fillShape = null;
				lineShape = createLowerBar(lt, size, scale);
				useFillAsLine = true;
				break;
			case 7:
				fillShape = null;
				lineShape = createUpperBar(lt, size, scale);
				useFillAsLine = true;
				break;
			case 8:
				fillShape = createCircle(lt, size, scale);
				lineShape = fillShape;
				break;
			case 9:
				fillShape = createSelectionBox(lt, size, scale);
				lineShape = createDoubleSlash(lt, size, scale);
				break;
		} 
	
		paintShapes(g, fillShape, lineShape, line, fill, shadow, useFillAsLine, noLine, noFill, marker);
	}

    
	/**
	 * Draws a line using the shape and type parameters. Can optionally add drop
	 * shadow.
	 * @param g graphics drawn to.
	 * @param fillShape shape to fill
	 * @param lineShape shape to stroke with the given <code>lineClr</code>.
	 * @param lineClr color to draw the line.
	 * @param fillClr fill color.
	 * @param shadow true to paint drop shadow.
	 * @param useLineAsFill true to paint the line as if it's the fill
	 * @param noLine hide line or not
	 * @param noFill hide fill or not
	 * @param type the marker type.
	 */
    private final static void paintShapes(Graphics2D g, Shape fillShape, Shape lineShape, 
    										Color lineClr, Color fillClr, boolean shadow, 
    										boolean useLineAsFill, boolean noLine, boolean noFill,
    										byte type) {
    	// The order is shadow, then fill, then line, so each covers the one before.
    	if(fillShape != null && fillClr != null && !noFill) {
			if(shadow)
				ChartMetrics.drawFillShadow(g,fillShape);
			g.setColor(fillClr);
			g.fill(fillShape);
		}
    	
    	if(lineShape != null && lineClr != null && !noLine) {
			g.setColor(lineClr);
    	
			// Bars are filled with the line color and never get a shadow.
			if(useLineAsFill) {
				g.fill(lineShape);
			} else {
				if(shadow) {
					// Of the stroked markers, only type 4 gets a line shadow; the others ignore
					// the shadow flag at this point.
					if(type == 4)
						ChartMetrics.drawLineShadow(g, lineShape);				
				}
	        
				g.draw(lineShape);
			}
		} 
    }

	private static Shape createTriangle(Point2D lt, int size, float scale) {
		// Apex at the center top and base along the bottom edge. The last lineTo returns to the
		// apex instead of calling closePath.
		path.reset();
		
		path.moveTo(centerX(lt),apexY(lt,size,scale));
		path.lineTo(outerLeftX(lt,size,scale),bottomY(lt,size,scale));
		path.lineTo(rightX(lt,size,scale),bottomRightY(lt,size,scale));
		path.lineTo(centerX(lt),apexY(lt,size,scale));
		
		return path;
	}

	private static Shape createSquare(Point2D lt, int size, float scale) {
		// For a scaled size of 10 the half width is 5, so the square spans x-5 to x+5. Below 6 the
		// offset stays 2.
		bounds.setBounds(leftX(lt,size,scale),topY(lt,size,scale),markerSize(size,scale),markerSize(size,scale));
		return bounds;
	}
	
	
	private static Shape createDiamond(Point2D lt, int size, float scale) {
		path.reset();
		
		// Top, left, bottom and right points, each at the half width from the center.
		path.moveTo(centerX(lt),apexY(lt,size,scale));
		path.lineTo(innerLeftX(lt,size,scale),centerY(lt));
		path.lineTo(roundedX(lt),lowerY(lt,size,scale));
		path.lineTo(outerRightX(lt,size,scale),roundedY(lt));
		path.lineTo(centerX(lt),apexY(lt,size,scale));
		
		return path;
	}
	
	
	private static Shape createCross(Point2D lt, int size, float scale) {
		// The second moveTo starts a separate subpath, so the two diagonals are not joined.
		path.reset();
		path.moveTo(leftX(lt,size,scale),topY(lt,size,scale));
		path.lineTo(rightX(lt,size,scale),bottomRightY(lt,size,scale));
		
		path.moveTo(innerRightX(lt,size,scale),rightTopY(lt,size,scale));
		path.lineTo(outerLeftX(lt,size,scale),bottomY(lt,size,scale));
		
		return path;
	}

	
	private static Shape createSelectionBox(Point2D lt, int size, float scale) {
		// Two pixels of padding on every side, hence +4 on the width and the height.
		bounds.setBounds(leftX(lt,size,scale) - 2,topY(lt,size,scale) - 2,markerSize(size,scale) + 4,markerSize(size,scale) + 4);
		return bounds;
	}
	
	private static Shape createAsterisk(Point2D lt, int size, float scale) {
		// The two cross diagonals plus a vertical stroke through the center.
		path.reset();
		
		path.moveTo(leftX(lt,size,scale),topY(lt,size,scale));
		path.lineTo(rightX(lt,size,scale),bottomRightY(lt,size,scale));
		
		path.moveTo(innerRightX(lt,size,scale),rightTopY(lt,size,scale));
		path.lineTo(outerLeftX(lt,size,scale),bottomY(lt,size,scale));
		
		path.moveTo(centerX(lt),apexY(lt,size,scale));
		path.lineTo(roundedX(lt),lowerY(lt,size,scale));
		
		return path;
	}	
	
	private static Shape createLowerBar(Point2D lt, int size, float scale) {
		// Starts at the center and extends right by the half width, with its bottom on the center
		// line. A size of 20 gives (x, y-4, 10, 4).
		bounds.setBounds(boundsX(lt),boundsY(lt) - quarterSize(size,scale),halfLineWidth(size,scale),quarterSize(size,scale));
		return bounds;
	}
	
	private static Shape createUpperBar(Point2D lt, int size, float scale) {
		// Same top and height as the lower bar, but the full scaled width starting at x minus the
		// half width.
		bounds.setBounds(innerLeftX(lt,size,scale),roundedY(lt) - quarterSize(size,scale),scaledSize(size,scale),quarterSize(size,scale));
		return bounds;
	}	
	
	private static Shape createCircle(Point2D lt, int size, float scale) {
		// Same frame as the square, so the circle is inscribed in it.
		ellipse.setFrame(leftX(lt,size,scale),topY(lt,size,scale),markerSize(size,scale),markerSize(size,scale));
		return ellipse;
	}
	
	private static Shape createDoubleSlash(Point2D lt, int size, float scale) {
		// A vertical and a horizontal stroke through the center.
		path.reset();
		
		path.moveTo(centerX(lt),apexY(lt,size,scale));
		path.lineTo(roundedX(lt),lowerY(lt,size,scale));
		
		path.moveTo(innerLeftX(lt,size,scale),centerY(lt));
		path.lineTo(outerRightX(lt,size,scale),roundedY(lt));
		
		return path;
	}	

	
	/**
	 * All helpers round to whole pixels. Several compute the same value under different names;
	 * leftX, innerLeftX and outerLeftX are all x minus the half width.
	 */
	private static int leftX(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getX() - halfLineWidth(size,scale));
	}
	
	private static int topY(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getY() - halfLineWidth(size,scale));
	}
	
	private static int centerX(Point2D lt) {
		return (int)Math.round(lt.getX());
	}
	
	private static int apexY(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getY() - halfLineWidth(size,scale));
	}
	
	private static int innerRightX(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getX() + halfLineWidth(size,scale));
	}
	
	private static int rightTopY(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getY() - halfLineWidth(size,scale));
	}
	
	private static int innerLeftX(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getX() - halfLineWidth(size,scale));
	}
	
	private static int centerY(Point2D lt) {
		return (int)Math.round(lt.getY());
	}
	
	private static int boundsX(Point2D lt) {
		return (int)Math.round(lt.getX());
	}
	
	
	private static int boundsY(Point2D lt) {
		return (int)Math.round(lt.getY());
	}

	private static int outerRightX(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getX() + halfLineWidth(size,scale));
	}
	
	private static int roundedY(Point2D lt) {
		return (int)Math.round(lt.getY());
	}
	
	private static int outerLeftX(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getX() - halfLineWidth(size,scale));
	}
	
	private static int bottomY(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getY() + halfLineWidth(size,scale));
	}
	
	private static int roundedX(Point2D lt) {
		return (int)Math.round(lt.getX());
	}
	

	private static int lowerY(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getY() + halfLineWidth(size,scale));
	}
	
	private static int rightX(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getX() + halfLineWidth(size,scale));
	}
	
	
	private static int bottomRightY(Point2D lt, int size, float scale) {
		return (int)Math.round(lt.getY() + halfLineWidth(size,scale));
	}
		
	
	private static int markerSize(int size, float scale) {
		return scaledSize(size,scale);
	}
	
	private static int halfLineWidth(int size, float scale) {
		int s = scaledSize(size,scale);
		// Below 6 pixels the half width is fixed at 2. A size of 7 gives 3.5, which rounds to 4.
		return Math.round((s < 6) ? 2 : ((float)s / 2f));
	}
	
	
	private static int quarterSize(int size, float scale) {
		int s = scaledSize(size,scale);	
		// A fifth of the size, truncated, fixed at 2 below 10. A size of 24 gives 4.
		return (int)((s < 10) ? 2 : ((float)s / 5f));
	}
	
	
	private static int scaledSize(int size, float scale) {
		// size must fit a short before conversion from twips. The scaled result is truncated, not
		// rounded.
		return (int)(UnitConverter.convertFromTwip((short)size) * scale);
	}
	
	
}

package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.cvcalc.doc.chart.rec.View3DRecord;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * The 3-D view of a chart group: rotates the plot box (x categories, y values, z series depth
 * away from the viewer; 1 wide and deep, as high as the view's height percent) by the
 * document's rotation and elevation, applies its perspective and fits it into the plot bounds.
 */
public class Chart3DModel {
    /** Width and depth of the plot box: chart-space unit is the category axis length. */
    private static final double WIDTH = 1;

    /** A projected point: screen position and depth (larger is nearer the viewer). */
    public static class Vertex {
        /**
         * Before fitToBounds, these are relative to the box centre in box units.
         */
        public double screenX, screenY;
        public float depth;
    }

    private final View3DRecord view;
    private double rotation, elevation, perspective;
    private Projection3D projection;
    private Rectangle bounds = new Rectangle();
    private Chart3DSettings settings = new Chart3DSettings();
    private double scale = 1, originX, originY;

    public Chart3DModel(View3DRecord view) {
        this.view = view;
        readView();
    }

    /** Reads rotation, elevation, box height and perspective from the document's 3-D view. */
    public void readView() {
        // The document stores degrees. The trigonometry below needs radians.
        rotation = Math.toRadians(view.getRotation());
        elevation = Math.toRadians(view.getElevation());
        // A percent becomes a fraction. 0 means no perspective, and then the axes stay at right
        // angles.
        perspective = view.getPerspective() / 100.0;
        // The height percent scales the box. Example: 100 gives a box as high as it is wide, 50
        // gives half that.
        projection = new Projection3D(WIDTH, WIDTH * view.getHeight() / 100.0, WIDTH);
    }

    /** Sets the plot bounds and the space to leave around the box. */
    public void setBounds(Rectangle bounds, Chart3DSettings settings) {
        // The rectangle is copied, so the caller may reuse its own.
        this.bounds = new Rectangle(bounds);
        this.settings = settings;
        // Writes the right-angle flag into the settings passed in, which is how they learn it.
        settings.setRightAngleAxes(isRightAngleAxes());
    }

    /** Fits the projected box into the bounds less the margins; points are relative to the bounds' origin. */
    public void fitToBounds() {
        // Scale and origin are reset so that getVertex returns raw box-centred positions while the
        // corners are measured.
        scale = 1;
        originX = originY = 0;
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        // Corner bits: bit 0 picks x, bit 1 picks y, bit 2 picks z. Example: corner 5 is (width,
        // 0, depth).
        for (int corner = 0; corner < 8; corner++) {
            Vertex v = getVertex(new GridCoordinate((corner & 1) * projection.getWidthScale(),
                    (corner >> 1 & 1) * projection.getHeightScale(), (corner >> 2) * projection.getDepthScale()));
            minX = Math.min(minX, v.screenX);
            maxX = Math.max(maxX, v.screenX);
            minY = Math.min(minY, v.screenY);
            maxY = Math.max(maxY, v.screenY);
        }
        double w = bounds.width - settings.getLeft() - settings.getRight();
        double h = bounds.height - settings.getTop() - settings.getBottom();
        // The smaller ratio makes the box fit both ways. Margins wider than the bounds clamp the
        // scale to 0, collapsing every point onto the origin.
        scale = Math.max(0, Math.min(w / (maxX - minX), h / (maxY - minY)));
        // Centres the box in the free space. Example: w 200, x from -1 to 1, scale 100 puts
        // originX at left + 100.
        originX = settings.getLeft() + (w - (maxX + minX) * scale) / 2;
        // screenY is already flipped, so the min and max here are in screen sense.
        originY = settings.getTop() + (h - (maxY + minY) * scale) / 2;
    }

    /** True when the axes stay at right angles (no perspective). */
    public boolean isRightAngleAxes() {
        return perspective == 0;
    }

    /** Category axis line: category ends [start, end], series end [line, unused] ("true" = the axis maximum). */
    public boolean[][] getCategoryAxisEnds() {
        // The array layout is fixed: [0] holds the category ends, [1] the series ends.
        return new boolean[][] {{false, true}, {!isFlipped(), isFlipped()}};
    }

    /** Value axis line: its category end (the left one on screen) and its series end (the near one). */
    public boolean[] getValueAxisEnds() {
        return new boolean[] {!isFlipped(), !isFlipped()};
    }

    /** Series axis line: category end (the near one) at both ends, series ends [start, end]. */
    public boolean[][] getSeriesAxisEnds() {
        return new boolean[][] {{isReversed(), isReversed()}, {false, true}};
    }

    /** Projects a box point; a positive rotation brings the category axis' far end near, so the depth recedes to the right. */
    public Vertex getVertex(GridCoordinate c) {
        // Centring the box on the origin makes rotation and elevation turn it about its middle.
        double cx = c.x - projection.getWidthScale() / 2;
        double cy = c.y - projection.getHeightScale() / 2;
        double cz = c.z - projection.getDepthScale() / 2;
        // Rotation turns about the vertical axis, mixing across (u) with depth (w).
        double u = cx * Math.cos(rotation) + cz * Math.sin(rotation);
        double w = cz * Math.cos(rotation) - cx * Math.sin(rotation);
        // Elevation tilts about the horizontal axis, mixing up with depth.
        double up = cy * Math.cos(elevation) + w * Math.sin(elevation);
        double away = w * Math.cos(elevation) - cy * Math.sin(elevation);
        // Perspective shrinks far points and enlarges near ones. Example: perspective 1 at away 1
        // gives f = 1/1.5. f stays positive only while away > -2·WIDTH/perspective.
        double f = 1 / (1 + perspective * away / (2 * WIDTH));
        Vertex v = new Vertex();
        v.screenX = originX + scale * u * f;
        // Screen y grows downward, so up is subtracted.
        v.screenY = originY - scale * up * f;
        // Negated so that a larger depth means nearer the viewer.
        v.depth = (float) -away;
        return v;
    }

    public Point2D.Double project(GridCoordinate c) {
        Vertex v = getVertex(c);
        return new Point2D.Double(v.screenX, v.screenY);
    }

    /** True when the first category is the farthest from the viewer. */
    public boolean isReversed() {
        // Holds for rotations strictly between 0° and 180°.
        return Math.sin(rotation) > 0;
    }

    /** True when the series depth runs away from the viewer (low z is near). */
    public boolean isFlipped() {
        // Holds for rotations from -90° to 90° inclusive.
        return Math.cos(rotation) >= 0;
    }

    public Projection3D getProjection() {
        return projection;
    }

    public Chart3DSettings getSettings() {
        return settings;
    }
}

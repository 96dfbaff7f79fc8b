package com.tf.cvcalc.view.chart.ctrl.chart3d;

import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

/**
 * The corner points of one 3-D chart cell (a bar, cone, ribbon piece ...) in chart space.
 */
public class Chart3DCell {
    private final GridCoordinate[] points;
    private boolean inverted;
    private boolean leftVisible = true;
    private boolean rightVisible = true;

    public Chart3DCell(int count) {
        points = new GridCoordinate[count];
    }

    public GridCoordinate get(int i) {
        return points[i];
    }

    public void set(int i, GridCoordinate c) {
        points[i] = c;
    }

    public GridCoordinate getPoint(int i) {
        return points[i];
    }

    public void setPoint(int i, GridCoordinate c) {
        points[i] = c;
    }

    public void setPoint(int i, double x, double y, double z) {
        points[i] = new GridCoordinate(x, y, z);
    }

    public int getVertexCount() {
        return points.length;
    }

    public int getPointCount() {
        return points.length;
    }

    /** True when the cell lies below its base, so its faces wind the other way. */
    public boolean isInverted() {
        return inverted;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /** A cell that does not reach its base value is drawn upside down. */
    public void setVisible(boolean visible) {
        inverted = !visible;
    }

    /** False when the cell starts with its own left side face (the area crosses its base). */
    public void setLeftVisible(boolean visible) {
        leftVisible = visible;
    }

    /** False when the cell ends with its own right side face instead of joining the next cell. */
    public void setRightVisible(boolean visible) {
        rightVisible = visible;
    }

    public boolean isJoinedToNext() {
        return rightVisible;
    }

    /** The strip over the first two point columns exists only when the cell has a left side face. */
    public boolean isTopHidden() {
        return leftVisible;
    }
}

package com.tf.cvcalc.view.chart.ctrl.coordinates;

/**
 * A point of the 3-D chart space: x along the categories, y along the values, z along the
 * series depth (growing away from the viewer). posX, posY, posZ always hold the same point.
 */
public class GridCoordinate {
    public double x, y, z;
    public double posX, posY, posZ;

    public GridCoordinate() {
    }

    public GridCoordinate(double x, double y, double z) {
        setLocation(x, y, z);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = posX = x;
    }

    public void setY(double y) {
        this.y = posY = y;
    }

    public void setZ(double z) {
        this.z = posZ = z;
    }

    public void setLocation(double x, double y, double z) {
        setX(x);
        setY(y);
        setZ(z);
    }

    public void setLocation(int x, int y, int z) {
        setLocation((double) x, (double) y, (double) z);
    }
}

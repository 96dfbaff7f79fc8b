package com.tf.cvcalc.doc.chart.rec;

/**
 * The 3-D view: rotation and elevation (degrees), height (percent of the base) and
 * the gap between series (percent of the width).
 */
public class View3DRecord {

    /**
     * Defaults: rotation 20°, elevation 15°, a height equal to the base and a gap of 1.5 widths.
     */
    private short rotation = 20;
    private short elevation = 15;
    private short height = 100;
    private short gap = 150;

    public short getRotation() {
        return rotation;
    }

    public void setRotation(short rotation) {
        this.rotation = rotation;
    }

    public short getElevation() {
        return elevation;
    }

    public void setElevation(short elevation) {
        this.elevation = elevation;
    }

    public short getHeight() {
        return height;
    }

    public void setHeight(short height) {
        this.height = height;
    }

    /**
     * Defaults to 30 percent; setting 0 gives right-angled axes.
     */
    private short perspective = 30;

    /** Perspective strength in percent; 0 keeps the axes at right angles. */
    public short getPerspective() {
        return perspective;
    }

    public void setPerspective(short perspective) {
        this.perspective = perspective;
    }

    public short getGap() {
        return gap;
    }

    public void setGap(short gap) {
        this.gap = gap;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/**
 * The categories of a chart format: the renderer sub-type (0, 1, 2), the 3-D shape
 * switch, whether categories are shown, and whether they are the default numbers.
 */
public class ChartCategoryInfo {

    private byte subType;
    private boolean is3D;
    private boolean enabled = true;
    private boolean defaultData;

    public byte getSubType() {
        return subType;
    }

    public void setSubType(byte subType) {
        this.subType = subType;
    }

    public boolean is3D() {
        return is3D;
    }

    public void set3D(boolean is3D) {
        this.is3D = is3D;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDefaultData() {
        return defaultData;
    }

    public void setDefaultData(boolean defaultData) {
        this.defaultData = defaultData;
    }
}

package com.tf.cvcalc.doc.chart.rec.charttype;

/** A pie: the angle of the first slice, in degrees clockwise from 12 o'clock. */
public class PieChartRecord extends ChartTypeInfo {

    private short firstSliceAngle;

    public PieChartRecord() {
        this((byte) 4);
        setGapWidth((short) 0);
    }

    protected PieChartRecord(byte type) {
        super(type);
    }

    public short getFirstSliceAngle() {
        return firstSliceAngle;
    }

    public void setFirstSliceAngle(short firstSliceAngle) {
        this.firstSliceAngle = firstSliceAngle;
    }
}

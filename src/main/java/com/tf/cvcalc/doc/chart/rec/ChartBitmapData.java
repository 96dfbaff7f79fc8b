package com.tf.cvcalc.doc.chart.rec;

/** A bit set over the points (pie of pie: a set bit moves the point to the second plot). */
public class ChartBitmapData {

    private final byte[] bits;
    private final short bitCount;

    public ChartBitmapData(byte[] bits, short bitCount) {
        this.bits = bits;
        this.bitCount = bitCount;
    }

    public byte[] getBits() {
        return bits;
    }

    public short getBitCount() {
        return bitCount;
    }
}

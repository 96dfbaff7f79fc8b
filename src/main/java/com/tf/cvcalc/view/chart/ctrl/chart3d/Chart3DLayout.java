package com.tf.cvcalc.view.chart.ctrl.chart3d;

import java.util.BitSet;

/**
 * Per category of a 3-D bar chart: the first and last series of its stack and whether the
 * positive and the negative part stay inside the value axis (sign 1) or are cut (other).
 */
public class Chart3DLayout {
    private final int[] min;
    private final int[] max;
    private final byte[] positive;
    private final byte[] negative;
    private final BitSet negativeCells = new BitSet();

    public Chart3DLayout(int categoryCount) {
        min = new int[categoryCount];
        max = new int[categoryCount];
        positive = new byte[categoryCount];
        negative = new byte[categoryCount];
    }

    public void setMin(int column, int series) {
        min[column] = series;
    }

    public void setMax(int column, int series) {
        max[column] = series;
    }

    public int getMin(int column) {
        return min[column];
    }

    public int getMax(int column) {
        return max[column];
    }

    /** The first series of the column's stack. */
    public int getStart(int column) {
        return min[column];
    }

    /** The last series of the column's stack. */
    public int getEnd(int column) {
        return max[column];
    }

    public void setSigns(int column, byte positiveSign, byte negativeSign) {
        positive[column] = positiveSign;
        negative[column] = negativeSign;
    }

    /** Marks whether the value of the series in the column is negative. */
    public void setNegative(int series, int column, boolean isNegative) {
        negativeCells.set(series * min.length + column, isNegative);
    }

    /** The sign of the part of the column the series' value lies in. */
    public byte getSign(int series, int column) {
        return negativeCells.get(series * min.length + column) ? negative[column] : positive[column];
    }
}

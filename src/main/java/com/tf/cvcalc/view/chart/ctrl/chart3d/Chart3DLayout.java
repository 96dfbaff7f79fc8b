package com.tf.cvcalc.view.chart.ctrl.chart3d;

import java.util.Arrays;
import java.util.BitSet;

/**
 * Per category of a 3-D bar chart: the first and last series of its stack, the sign of each
 * value and whether the positive and the negative part stay inside the value axis (sign 1)
 * or are cut (other). Only the last piece of a part gets the part's sign: it ends in a point.
 */
public class Chart3DLayout {
    private final int[] min;
    private final int[] max;
    private final byte[] positive;
    private final byte[] negative;
    private final int[] lastPositive;
    private final int[] lastNegative;
    private final BitSet negativeCells = new BitSet();

    public Chart3DLayout(int categoryCount) {
        min = new int[categoryCount];
        max = new int[categoryCount];
        positive = new byte[categoryCount];
        negative = new byte[categoryCount];
        lastPositive = new int[categoryCount];
        lastNegative = new int[categoryCount];
        Arrays.fill(lastPositive, -1);
        Arrays.fill(lastNegative, -1);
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

    /** The series of the column's highest block (the top of its stack). */
    public int getStart(int column) {
        return max[column];
    }

    /** The series of the column's lowest block (the bottom of its stack). */
    public int getEnd(int column) {
        return min[column];
    }

    public void setSigns(int column, byte positiveSign, byte negativeSign) {
        positive[column] = positiveSign;
        negative[column] = negativeSign;
    }

    /** Notes the value of a series in the column; series come in ascending order. */
    public void setValue(int series, int column, double value) {
        negativeCells.set(series * min.length + column, value < 0);
        if (value < 0) {
            lastNegative[column] = series;
        } else {
            lastPositive[column] = series;
        }
    }

    /** The sign of the column part the series lies in if it is the part's last piece, else 0. */
    public byte getSign(int series, int column) {
        boolean isNegative = negativeCells.get(series * min.length + column);
        if (series != (isNegative ? lastNegative[column] : lastPositive[column])) {
            return 0;
        }
        return isNegative ? negative[column] : positive[column];
    }
}

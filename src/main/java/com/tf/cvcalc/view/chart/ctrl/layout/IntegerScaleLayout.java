/*
 * Lays out an axis in base-10 exponents rather than raw values: the data extremes go through
 * log10, with non-positive values treated as 1. Automatic ends are floored or ceiled to whole
 * exponents. The major unit is the smallest integer step that gives at most 20 divisions, and the
 * minor unit equals the major unit. valueToFraction maps a raw value through the same logarithm to
 * a position from 0 to 1 along the axis.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;

public class IntegerScaleLayout extends LayoutBase {
    /**
     * The division cap given to findStepDivisor.
     */
    public final static int maxTicks = 20;

    public IntegerScaleLayout(ChartAxis axis) {
        super(axis);
    }
    
    /**
     * Does nothing here, because applyIntegerTicks already bounds the count.
     */
    public void adjustTickCount(int labelCount) {
    }

    @Override
    protected void loadModelRange() {
        ValueRangeRecord range = getAxis().getValueRange();
        ChartAxis axis = getAxis();
        axis.setMin(range.getMin());
        axis.setMax(range.getMax());
        axis.setMajorUnit(range.getMajorUnit());
        axis.setMinorUnit(range.getMinorUnit());
    }

    @Override
    protected void computeLayout() {
        ChartAxis axis = getAxis();

        // set default values, when axis model min max values should not be modfied
        double min = niceValue(Math.min(getMinValue(getDataSource()), 1.0));
        double max = niceValue(getMaxValue(getDataSource()));

        // update only specified values
        if (axis.isAutoMin())
            axis.setMin(min);
        if (axis.isAutoMax())
            axis.setMax(max);

        // Recomputes the same logged extremes and rounds them. When both ends are automatic it
        // keeps at least one decade: exponents -1.7 and 2.4 become -2 and 3, and a data maximum of
        // 1 gives max(0, 0 + 1) = 1.
        applyIntegerRange(axis);
        applyIntegerTicks(axis);

        adjustTickCount(maxTicks);
    }

    private void applyIntegerRange(ChartAxis axis) {
        double min = niceValue(Math.min(getMinValue(getDataSource()), 1.0));
        double max = niceValue(getMaxValue(getDataSource()));
        
        // update only specified values
        if (axis.isAutoMax() && axis.isAutoMin()) {
            min = floorInt(min);
            max = Math.max(ceilInt(max), min + 1);
	        axis.setMin(min);
	        axis.setMax(max);
        }
        else if (axis.isAutoMax()) {
            int ceilMax = ceilInt(max);
            axis.setMax(ceilMax);
        }
        else if (axis.isAutoMin()) {
            int floorMin = floorInt(min);
            axis.setMin(floorMin);
        }
    }  

    private void applyIntegerTicks(ChartAxis axis) {
        // The bounds are truncated to int before counting; -2 to 3 is 5 divisions, so the step is
        // 1.
        double u = findStepDivisor((int) axis.getMin(), (int) axis.getMax(), maxTicks);
        if (axis.isAutoMajorUnit()) {
            axis.setMajorUnit(u);
        }
        if (axis.isAutoMinorUnit()) {
            axis.setMinorUnit(axis.getMajorUnit());
        }
    }

    private double niceValue(double v) {
        // Non-positive input is mapped to 1, so its result is 0.
        double logarithm = (v <= 0) ? 1 : v;
        return ChartMath.log10(logarithm);
    }

    /**
     * Returns the smallest integer step for which the range divided by the step
     * gives at most the given max number of divisions.
     */
    static int findStepDivisor(double min, double max, int maxDivisions) {
        // Example with range 45 and a cap of 20: step 1 gives 45 divisions and step 2 gives 22, so
        // the result is 3, which gives 15. A zero range returns 1.
        int step = 1;
        double range = Math.abs(max - min);
        for (int divisions = (int) (range / step); divisions > maxDivisions; divisions = (int) (range / step)) {
            step++;
        }
        return step;
    }

    static int floorInt(double val) {
        return (int) Math.floor(val);
    }
    
    static int ceilInt(double val) {
        return (int) Math.ceil(val);
    }

    /**
     * Returns powers of ten from <code>minTenPower</code> up to and including
     * <code>maxTenPower</code> in increments of <code>step</code>
     */
    static double[] powersOfTen(int minTenPower, int maxTenPower, int step) {
        // Example (-2, 1, 1): the size is 4, holding 0.01, 0.1, 1 and 10.
        int size = Math.abs(maxTenPower - minTenPower) / step + 1;
        double[] steps = new double[size];        
        for (int power = minTenPower, cnt = 0; power <= maxTenPower; power += step) {
            steps[cnt++] = Math.pow(10, power);
        }
        return steps;
    }

    /**
     * Returns all nice steps from <code>minTenPower</code> up to and including
     * <code>maxTenPower</code> in increments of <code>step</code>
     */
    static double[] candidateSteps(int minTenPower, int maxTenPower, int step) {
        int size = Math.abs(maxTenPower - minTenPower) / step + 1;
        // Reserves up to nine entries per decade, plus one for the last decade. The inner loop
        // stops once a value reaches 10^maxTenPower, so any slots left unfilled stay 0. Example
        // (0, 1, 1): 1 to 9 for power 0, then 10, for exactly ten entries.
        int maxSize = size + (size - 1) * 8;
        double step_val = 0d;

        double[] steps = new double[maxSize];
        double limit = Math.pow(10, maxTenPower);
        for (int power = minTenPower, cnt = 0; power <= maxTenPower; power += step) {
            for (int d = 1; d < 10 && step_val < limit; d++) {
                step_val = Math.pow(d, step) * Math.pow(10, power);
                steps[cnt++] = step_val;
            }
        }
        return steps;
    }
    
    @Override
    public double valueToFraction(double value) {
        // borders if necessary
        value = value <= 0 ? 1 : value;
        double maxValue = getAxis().getMax();
        double minValue = getAxis().getMin();
        
        value = niceValue(value);
        if (value > maxValue) {
            value = maxValue;
        }
        if (value < minValue) {
            value = minValue;
        }        
        double p = 1f / (maxValue - minValue) * Math.abs(value - minValue);
        if (getAxis().isReversed()) {
            p = 1 - p;
        }	
        return p;
    }
}

/*
 * Computes automatic bounds and tick units for a value axis from the minimum and maximum of the
 * data source. computeLayout derives a lower and upper bound with lowerBound and upperBound and
 * writes them only to the ends the axis marks as automatic. It then picks a major unit of about a
 * tenth of the range, rounded up to 1, 2 or 5 times a power of ten. Next it snaps the bounds to
 * that unit, and steps the unit along the 1-2-5 sequence until the number of divisions fits the
 * tick limit. applyAlignedBounds reads the data extremes again on every call, so it can be
 * repeated each time the unit changes, while loadModelRange instead copies the stored value-range
 * record.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.SeriesList;

/**
 * Auto Scale <br>
 *
 */
public class AutoScaleLayout extends LayoutBase {
    
    /* padding */
    private final static float padRatio = .05f;

    /* threshold ratio, if the ratio is more or less - scale to show the smallest/largest point */ 
    private final static float ratioThreshold = 1f / 6f;
    
    /* Max tick count */
    private static final int maxTicks = 10;

    public AutoScaleLayout(ChartAxis axis) {
        super(axis);
        
    }

    /**
     * Changes the units only when both are automatic and maxDivisions is positive; the cap is
     * clamped to maxTicks (10). Too many divisions steps the unit up; otherwise it steps down
     * until the count reaches the cap. Each step resets the minor unit to a fifth and re-snaps the
     * bounds. Example with a range of 100 that stays 100 after snapping and a unit of 50: 2
     * divisions, then unit 20 gives 5, then unit 10 gives 10, and the loop stops.
     */
    public void adjustTickCount(int maxDivisions) {
        ChartAxis axis = getAxis();
        if (!axis.isAutoMajorUnit() || !axis.isAutoMinorUnit()
                || maxDivisions <= 0) {
            return;
        }

        double ratio = axis.getRange() / axis.getMajorUnit();
        if (maxDivisions > maxTicks) {
            maxDivisions = maxTicks;
        }
        if (ratio > maxDivisions) {
            while (ratio > maxDivisions) {
                axis.setMajorUnit(nextNiceStep(axis
                        .getMajorUnit(), true));
                if (axis.isAutoMinorUnit()) {
                    axis.setMinorUnit(axis.getMajorUnit() / 5d);
                }
                applyAlignedBounds(axis);
                ratio = axis.getRange() / axis.getMajorUnit();
            }
        } else {
            while (ratio < maxDivisions) {
                axis.setMajorUnit(nextNiceStep(axis
                        .getMajorUnit(), false));
                if (axis.isAutoMinorUnit()) {
                    axis.setMinorUnit(axis.getMajorUnit() / 5d);
                }
                applyAlignedBounds(axis);
                ratio = axis.getRange() / axis.getMajorUnit();
            }
            // Stepping down can jump past the cap, so one step back up is taken. Example with
            // range 25: unit 10 gives 2.5, unit 5 gives 5, unit 2 gives 12.5, which exceeds 10, so
            // the unit returns to 5.
            if (axis.getRange() / axis.getMajorUnit() > maxDivisions) {
                axis.setMajorUnit(nextNiceStep(axis
                        .getMajorUnit(), true));
                if (axis.isAutoMinorUnit()) {
                    axis.setMinorUnit(axis.getMajorUnit() / 5d);
                }
                applyAlignedBounds(axis);
            }
        }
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

        // Linearity of the first model decides whether nearly equal bounds get extra room below in
        // lowerBound.
        boolean bLinear = isFirstSeriesLinear(axis);
        
        double min = getMinValue(getDataSource());
        double max = getMaxValue(getDataSource());
        
        // Flat data gets a non-empty interval anchored at zero: all zeros becomes [0, 1], all -3
        // becomes [-3, 0], and all 4 becomes [0, 4].
        if (min == max) {
            if (min == 0) {
                max = 1;
            } else if (min < 0) {
                max = 0;
            } else if (min > 0) {
                min = 0;
            }
        }
        
        // Fixed ends take precedence over the data. upperBound receives the computed lower bound
        // rather than the raw minimum, so its closeness test uses the adjusted lower end.
        double lower = lowerBound(axis.isAutoMin() ? min : axis.getMin(), axis.isAutoMax() ? max : axis.getMax(), bLinear);
        double upper = upperBound(lower, axis.isAutoMax() ? max : axis.getMax(), bLinear);
        
        if(axis.isAutoMin()) {
            axis.setMin(lower);
        }
        if(axis.isAutoMax()) {
            axis.setMax(upper);
        }
        
        // The order matters: a unit must exist before applyAlignedBounds snaps to it, and
        // adjustTickCount then refines the unit against the snapped range.
        updateMajorUnit(axis);
        applyAlignedBounds(axis);
        adjustTickCount(maxTicks);
    }
    
    private boolean shouldExpandMin(ChartAxis axis, double optMin, double optMax) {
        // Moves the lower bound one more unit down only when the first model is not 3D, its
        // visible flag is false, the axis is not auto-bounded, the min is nonzero and the model is
        // neither stacked nor percent-stacked. In that case it is true when the current min lies
        // above the padded lower end from extendMin.
        if(!isFirstSeries3D(axis)
                && !isFirstSeriesVisible(axis)
                && !isAutoBounds(axis)) {
            if(axis.getMin() != 0) {
                if(!isFirstSeriesStacked(axis) && !isFirstSeriesPercentStacked(axis)) {
                    double min = axis.isAutoMin() ? optMin : axis.getMin();
                    double max = axis.isAutoMax() ? optMax : axis.getMax();
                    
                    return axis.getMin() > extendMin(min, max, isFirstSeriesLinear(axis));
                }
            }
        }
        
        return false;
    }
    
    public ChartModel findMinSeries(ChartAxis axis) {
        // Walks every series of the chart view two levels above the axis and keeps the one with
        // the smallest getBound((byte) 0). The strict comparison keeps the first series on ties,
        // and the result is null when the list is empty.
        SeriesList series = ((ChartItemView) axis.getParent().getParent()).getSeriesList();
        double min = Double.POSITIVE_INFINITY;
        int count = series.getChildCount();
        ChartModel minSeries = null;
        for (int i = 0; i < count; i++) {
            ChartModel s = series.getChild(i);
            
            if(min > s.getBound((byte) 0)) {
                min = s.getBound((byte) 0);
                minSeries = s;
            }
        }
        
        return minSeries;
    }
    
    private boolean shouldExpandMax(ChartAxis axis, double optMin, double optMax) {
        // Mirrors shouldExpandMin for the upper end: it is true when the current max lies below
        // the padded upper end from extendMax.
        if(!isFirstSeriesStacked(axis)
            && !isFirstSeriesPercentStacked(axis)
            && !isFirstSeries3D(axis)
            && !isFirstSeriesVisible(axis)
            && !isAutoBounds(axis)) {
            if(axis.getMax() != 0) {
                double min = axis.isAutoMin() ? optMin : axis.getMin();
                double max = axis.isAutoMax() ? optMax : axis.getMax();
                return axis.getMax() < extendMax(min, max, isFirstSeriesLinear(axis));
            }
        }
        
        return false;
    }

    private double extendMin(double min, double max, boolean bLinear) {
        // Step 1 - normalize the interval
        ChartAxis axis = getAxis();
        // Normalization: when the span exceeds a sixth of |max|, a positive min is pulled to 0 if
        // the min is automatic, or else a negative max is raised to 0 if the max is automatic.
        // Example: [40, 100] with an automatic min gives 60 > 16.7, so min becomes 0 and the
        // result is 0.
        if(Math.abs(max * ratioThreshold) < Math.abs(max - min)) {
            if(min > 0 && axis.isAutoMin()) {
                min = 0;
            } else if(max < 0 && axis.isAutoMax()) {
                max = 0;
            }
        }
        
        if (min < 0) {
            if (max < 0) { // case invalid
                // When both ends are negative, the interval is mirrored to positive values,
                // padded, and negated back.
                return -padLowerLarge(-min, -max, bLinear);
            } else if (max == 0) { // case 0 -
                // For [negative, 0], the lower end grows by 5% of its magnitude, so -20 gives -21.
                return -padUpper(-min);
            } else { // case 0 +
                // Equals min minus 5% of the span: [-10, 30] gives -12.
                return padLowerSmall(min, max);
            }
        } else if (min == 0) { // case +0, case invalid
            return 0; // 0
        } else {
            return padLowerLarge(min, max, bLinear);
        }
    }
    
    private double extendMax(double min, double max, boolean bLinear) {
        // Step 1 - normalize the interval
        ChartAxis axis = getAxis();
        // Uses the same normalization as extendMin, so both ends are judged against the same
        // interval.
        if(Math.abs(max * ratioThreshold) < Math.abs(max - min)) {
            if(min > 0 && axis.isAutoMin()) {
                min = 0;
            } else if(max < 0 && axis.isAutoMax()) {
                max = 0;
            }
        }
        
        if (min < 0) {
            if (max < 0) { // case invalid
                return -padUpperSmall(-min, -max, bLinear);
            } else if (max == 0) { // case 0 -
                return 0; // 0
            } else { // case 0 +
                // Equals max plus 5% of the span: [-10, 30] gives 32.
                return padLower(min, max);
            }
        } else if (min == 0) { // case +0, case invalid
            // Equals max times 1.05, for example 20 gives 21.
            return padUpper(max);
        } else {
            return padUpperSmall(min, max, bLinear);
        }
    }

    // ////////////////////////////////////////////////////////
    //
    // Methods of padding
    //
    // ////////////////////////////////////////////////////////
    private double padUpper(double x) {
        // Grows x by padRatio (5%): 20 gives 21.
        return x + x * (padRatio);
    }

    private double padLower(double x, double y) {
        double xy = y - x;
        // Simplifies to y + 0.05 * (y - x).
        return x + xy + xy * (padRatio);
    }
    
    /**
     * Returns the upper end of [x, y] extended by a twentieth of the interval.
     */
    private double padUpperSmall(double x, double y, boolean flag) {
        double xy = y - x;
        return x + (xy + (xy / 20));
    }

    private double padLowerSmall(double x, double y) {
        double xy = y - x;
        // Simplifies to x - 0.05 * (y - x).
        return -(xy + xy * (padRatio) - y);
    }

    /**
     * Returns the lower end of [x, y] extended by a twentieth of the interval
     * if the flag is set, otherwise by half of the interval.
     */
    private double padLowerLarge(double x, double y, boolean flag) {
        double xy = y - x;
        // Example for [40, 100]: with the flag set, 100 - 63 = 37; without it, 100 - 90 = 10.
        if(flag) {
            return y - (xy + (xy / 20));
        } else {
            return y - (xy + (xy / 2));
        }
    }

    // ////////////////////////////////////////////////////////
    //
    // Methods for represent flags
    //
    // ////////////////////////////////////////////////////////
    private boolean isFirstSeriesVisible(ChartAxis axis) {
        // These flags read model 0 of the view two levels above the axis, and the cast requires
        // that view to be a ChartItemView.
        return ((ChartItemView) axis.getParent().getParent()).getModel(0).isVisible();
    }
    
    private boolean isFirstSeriesLinear(ChartAxis axis) {
        return ((ChartItemView) axis.getParent().getParent()).getModel(0).isLinear();
    }
    
    private boolean isAutoBounds(ChartAxis axis) {
        return axis.isAutoBounds();
    }
    
    private boolean isFirstSeriesStacked(ChartAxis axis) {
        return ((ChartItemView) axis.getParent().getParent()).getModel(0).isStacked();
    }
    
    private boolean isFirstSeriesPercentStacked(ChartAxis axis) {
        return ((ChartItemView) axis.getParent().getParent()).getModel(0).isPercentStacked();
    }

    private boolean isFirstSeries3D(ChartAxis axis) {
        return ((ChartItemView) axis.getParent().getParent()).getModel(0).is3D();
    }
    /**
     * Update the major unit of axis.
     * 
     * @param axis
     *            the axis
     */
    private void updateMajorUnit(ChartAxis axis) {
        // An automatic major unit with an automatic minor unit uses a tenth of the range rounded
        // up to a nice value, so a range of 37 gives 3.7, which becomes 5. A fixed minor unit uses
        // the axis default instead. An automatic minor unit is then a fifth of the major unit.
        double range = Math.abs(axis.getMax() - axis.getMin());
        if (axis.isAutoMajorUnit()) {
            if (axis.isAutoMinorUnit()) {
                axis.setMajorUnit(roundUpNice(tenthOf(range)));
             } else {
                 axis.setMajorUnit(axis.getDefaultMajorUnit());
             }
        }
        if (axis.isAutoMinorUnit()) {
            axis.setMinorUnit(axis.getMajorUnit() / 5);
        }
    }
    
    private double tenthOf(double value) {
        return value / 10.0;
    }

    /**
     * If abs(min - max) / abs(max) <= 1/6, use min. Otherwise, use the smaller of min and 0.
     * 
     * @param min
     *            the min value of [min, max] interval
     * @param max
     *            the max value of [min, max] interval
     * @param bLinear
     *            if line style is linear
     * @return lower bound
     */
    private double lowerBound(double min, double max, boolean bLinear) {
        // Example: [90, 100] has delta 10, which is at most 16.7, so it gives 90 when linear and
        // 85 otherwise. [10, 100] has delta 90, which is above the limit, so it gives min(10, 0) =
        // 0.
        double delta = Math.abs(min - max);
        if (delta <= Math.abs(max * ratioThreshold)) {
            return (bLinear) ? min : min - (0.5 * delta);
        } else {
            return Math.min(min, 0);
        }
    }

    /**
     * If abs(min - max) / abs(min) <= 1/6, use max. Otherwise, use the larger of max and 0.
     * 
     * @param min
     *            the min value of [min, max] interval
     * @param max
     *            the max value of [min, max] interval
     * @param bLinear
     *            if line style is linear
     * @return upper bound
     */
    private double upperBound(double min, double max, boolean bLinear) {
        double delta = Math.abs(min - max);
        // The tolerance is based on |min|. Example: [-100, -90] stays at -90, while [-100, -10]
        // has delta 90 > 16.7 and becomes 0.
        if (delta <= Math.abs(min * ratioThreshold)) {
            return (bLinear) ? max : max;
        } else {
            return Math.max(max, 0);
        }
    }
    
    private void applyAlignedBounds(ChartAxis axis) {
        boolean isFirstLinearSeries = isFirstSeriesLinear(axis);
        // Recomputes the data extremes and bounds the same way computeLayout does, then snaps
        // according to which ends are automatic. If neither end is automatic, nothing changes.
        double optMin = getMinValue(getDataSource());
        double optMax = getMaxValue(getDataSource());
        if (optMin == optMax) {
            if (optMin == 0) {
                optMax = 1;
            } else if (optMin < 0) {
                optMax = 0;
            } else if (optMin > 0) {
                optMin = 0;
            }
        }
        
        double min = lowerBound(axis.isAutoMin() ? optMin : axis.getMin(), axis.isAutoMax() ? optMax : axis.getMax(), isFirstLinearSeries);
        double max = upperBound(min, axis.isAutoMax() ? optMax : axis.getMax(), isFirstLinearSeries);
        double oldMin = axis.getMin();
        double oldMax = axis.getMax();
        double majorUnit = axis.getMajorUnit();

        if (axis.isAutoMax() && axis.isAutoMin()) {

            // Max is ceiled and min floored to multiples of the unit, so [3, 47] with unit 10
            // becomes [0, 50]; either end may then grow by one more unit.
            max = floorOrCeilTo(max, majorUnit, false);
            min = floorOrCeilTo(min, majorUnit, true);
            axis.setMin(min);
            axis.setMax(max);
            
            if(shouldExpandMax(axis, optMin, optMax)) {
                axis.setMax(max + majorUnit);
            }
            
            if(shouldExpandMin(axis, optMin, optMax)) {
                axis.setMin(min - majorUnit);
            }
                
                
        } else if (axis.isAutoMax()) {

            // snap max up until it is larger than max.
            max = snapUp(oldMin, majorUnit, max);
            // Example with a fixed min of 5, unit 10 and target 47: snapUp gives 55.
            axis.setMax(max);
            
            if(shouldExpandMax(axis, optMin, optMax)) {
                axis.setMax(max + majorUnit);
            }

        } else if (axis.isAutoMin()) {

            // snap min down until it is smaller than min.
            min = snapDown(oldMax, majorUnit, min);
            // Example with a fixed max of 100, unit 10 and target 33: snapDown gives 30.
            axis.setMin(min);
            
            if(shouldExpandMin(axis, optMin, optMax)) {
                axis.setMin(min - majorUnit);
            }

        }
    }
    
    private double roundUpNice(double range) {
        // Returns the smallest of 1, 2 or 5 times a power of ten that is at least range, searching
        // upward from the decade of range. For example 3.7 gives 5, 7 gives 10, and an exact power
        // such as 10 skips the loop and returns itself.
        int index = (int) Math.floor(ChartMath.log10(range));
        double lower = Math.pow(10, index);
        double value = 1.0 * lower;
        while (value < range) {
            if (1.0 * lower >= range) {
                value = 1.0f * lower;
                break;
            } else if (2.0 * lower >= range) {
                value = 2.0f * lower;
                break;
            } else if (5.0 * lower >= range) {
                value = 5.0f * lower;
                break;
            } else {
                index = index + 1;
                lower = Math.pow(10, index);
            }
        }
        return value;
    }
    
    /***
     * <p>
     * This method return next larger(or smaller) nice number.
     * 
     *
     * @param value a value
     * @param bHigh if this value is true, nice(larger) step return, otherwise, the smaller step will be returen.
     * @return nice step.

     * </p>
     */
    private double nextNiceStep(double value, boolean bHigh) {
        double res = 0;
        // The tiny offset keeps floating-point results that fall just below an integer from
        // dropping the decade or the leading digit.
        int index = (int) Math.floor(ChartMath.log10(value) + 0.000000005);
        double lower = Math.pow(10, index);
        int d = (int) Math.floor(value / lower + 0.000000005);
        // Upward steps go 1 to 2, 2 to 5 and 5 to 10 within a decade; downward steps go 10 to 5,
        // 50 to 20 and 20 to 10. Any other leading digit returns 0.
        if (bHigh) {
            if (d == 1) {
                res = 2.0f * lower;
            } else if (d == 2) {
                res = 5.0f * lower;
            } else if (d == 5) {
                index = index + 1;
                res = Math.pow(10, index);
            }
        } else {
            if (d == 1) {
                index = index - 1;
                res = 5 * Math.pow(10, index);
            } else if (d == 5) {
                res = 2.0f * lower;
            } else if (d == 2) {
                res = 1.0f * lower;
            }
        }
        return res;
    }
    
    private static double floorOrCeilTo(double val, double granularity, boolean toFloor) {
        // Rounds to a multiple of granularity: (47, 10) rounded up gives 50, and (-3, 10) rounded
        // down gives -10.
        double dbTmp = val / granularity;
        dbTmp = toFloor ? Math.floor(dbTmp) : Math.ceil(dbTmp);
        return (dbTmp * granularity);
    }
    
    /**
     * 
     * @param val value
     * @param granularity major unit
     * @param limit same limit but you can think it as the other constraint. For example, the min value 
     *              of value axis.
     */
    private static double snapDown(double val, double granularity, double limit) {
        // Counts whole units between val and limit, and adds one if the result still lies above
        // limit. From val = 100 with limit 33 and unit 10, diff is 6, 40 is still above 33, so
        // diff becomes 7 and the result is 30.
        int diff = (int) (Math.abs(val - limit) / granularity);
        if (val - (diff * granularity) > limit) {
            diff++;
        }
        return val - (granularity * diff);
    }
    
    /**
     * 
     * @param val value
     * @param granularity major unit
     * @param limit same limit but you can think it as the other constraint. For example, the max value 
     *              of value axis.
     */
    private static double snapUp(double val, double granularity, double limit) {
        // Mirrors snapDown upward. From 5 with limit 47 and unit 10, diff is 4, 45 is still below
        // 47, so diff becomes 5 and the result is 55.
        int diff = (int)(Math.abs(val - limit) / granularity);
        if (val + (diff * granularity) < limit) {
            diff++;
        }
        return val + (granularity * diff);
    }
}

package com.tf.cvcalc.view.chart.ctrl.data;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;

import java.util.Arrays;
import java.util.List;

/**
 * A chart model's access to its series values: missing values, hidden series,
 * sums, totals and the stacked values the model's chart type asks for.
 */
public class ChartDataAccess extends ChartData {
    /**
     * Series past the end of this array count as shown. The empty default hides nothing.
     */
    private boolean[] hidden = new boolean[0];
    /**
     * Must be set before stacked or percent values, the positive and negative sums, or
     * hasValueLabels are read. Otherwise these throw NullPointerException.
     */
    private ChartModel model;

    public ChartDataAccess(ChartDocument2 doc) {
        super(doc);
    }

    /** Links the model whose chart type says how values stack. */
    public void setModel(ChartModel model) {
        this.model = model;
    }

    /** Marks series hidden (not drawn). */
    public void setHidden(boolean[] hidden) {
        this.hidden = hidden;
    }

    public int getSeriesCount() {
        return series().size();
    }

    public int getPointCount(int series) {
        // The point count comes from the kind 0 values. A null array counts 0.
        Double[] v = values((byte) 0, series);
        return v == null ? 0 : v.length;
    }

    public boolean isMissing(int series, int point) {
        return isEmpty(series, point);
    }

    public boolean isSeriesHidden(int series) {
        return series < hidden.length && hidden[series];
    }

    public boolean isHiddenAt(int series) {
        return isSeriesHidden(series);
    }

    public boolean isSeriesEmpty(int series) {
        // Empty means no point of kind 0 holds a non-null value.
        return getIndices((byte) 0, series, false).length == 0;
    }

    /** Hidden or without values: left out of the plot. */
    public boolean isExcluded(int series) {
        return isSeriesHidden(series) || isSeriesEmpty(series);
    }

    /** No series holds a value. */
    public boolean isEmpty() {
        for (int s = 0; s < getSeriesCount(); s++) if (!isSeriesEmpty(s)) return false;
        return true;
    }

    /** The indices of the points of a series that have a value (all of them if withMissing). */
    public int[] getIndices(byte type, int series, boolean withMissing) {
        int n = getPointCount(series), k = 0;
        int[] r = new int[n];
        // Indices stay in order and the array is trimmed. Example: values 5, missing, 7 give [0,
        // 2], or [0, 1, 2] with withMissing.
        for (int i = 0; i < n; i++) if (withMissing || getValue(type, series, i) != null) r[k++] = i;
        return Arrays.copyOf(r, k);
    }

    /** The value of a point, 0 when missing. */
    public double getValue(int series, int point) {
        return getValue(series, point, false);
    }

    /** The value of a point (as a percent of its category if percent), 0 when missing. */
    public double getValue(int series, int point, boolean percent) {
        Double v = getLabels((byte) 0, series, point, percent);
        // A missing value reads as 0, the same as a stored zero. Use isMissing to tell them apart.
        return v == null ? 0 : v;
    }

    public double getLabelValue(byte type, int series, int point) {
        Double v = getValue(type, series, point);
        return v == null ? 0 : v;
    }

    public Double[] getValues(byte type, int series, boolean percent) {
        return getLabels(type, series, percent);
    }

    public List<Double> getSeriesData(byte type, int series) {
        return Arrays.asList(getLabels(type, series));
    }

    /** Sum of the absolute values of a series. */
    public double getTotal(int series) {
        double t = 0;
        // Example: values 3 and -4 total 7.
        for (int i = 0; i < getPointCount(series); i++) t += Math.abs(getLabelValue((byte) 0, series, i));
        return t;
    }

    /** Sum of a category's positive values: in percent of its absolute sum when the chart stacks to 100%. */
    public double getPositiveSum(int point) {
        return percent(super.getPositiveSum(point), point);
    }

    /** Sum of a category's negative values: in percent of its absolute sum when the chart stacks to 100%. */
    public double getNegativeSum(int point) {
        return percent(super.getNegativeSum(point), point);
    }

    /** Largest positive category sum. */
    public double getMaxTotal(byte type) {
        double m = 0;
        // Starts at 0, so the result is never negative. No categories give 0.
        for (int i = 0; i < getCategoryCount(); i++) m = Math.max(m, getPositiveSum(i));
        return m;
    }

    /** Smallest negative category sum. */
    public double getTotal(byte type) {
        double m = 0;
        // Starts at 0, so the result is never positive.
        for (int i = 0; i < getCategoryCount(); i++) m = Math.min(m, getNegativeSum(i));
        return m;
    }

    /** Largest point count of the series. */
    public int getCategoryCount() {
        int n = 0;
        // Series may have different lengths. The longest one sets the count.
        for (int s = 0; s < getSeriesCount(); s++) n = Math.max(n, getPointCount(s));
        return n;
    }

    /**
     * The value a point is plotted at: kind 0 the value (the top of its stack when the
     * chart stacks, a missing value adding nothing; in percent when it stacks to 100%),
     * kind 1 the X value.
     */
    public Double getAxisValue(byte type, int series, int point) {
        Double v = getValue(type, series, point);
        // Other kinds, or unstacked charts, return the raw value, which may be null. Stacked
        // values are never null.
        if (type != 0 || !model.isStacked()) return v;
        // Example: earlier same-sign values 2, then this value 3, gives 5. When 100% stacked with
        // sums 5 and -1, the total is 6, so this becomes 83.3.
        return percent(stack(series, point) + getValue(series, point), point);
    }

    /** The base of a point's stack: the sum of the earlier series' values of the same sign (in percent when 100% stacked). */
    public Double getStackedValue(int series, int point) {
        return percent(stack(series, point), point);
    }

    private double stack(int series, int point) {
        double v = getValue(series, point), t = 0;
        for (int s = 0; s < series; s++) {
            double w = getValue(s, point);
            // Hidden earlier series add nothing. Zero and missing values count as positive, so a
            // zero value stacks on the positive side.
            if (!isSeriesHidden(s) && (w < 0) == (v < 0)) t += w;
        }
        return t;
    }

    /** A stack's sum, as a percent of its category when 100% stacked: taken once from the sum, a whole stack ends at 100. */
    private double percent(double sum, int point) {
        double total = super.getPositiveSum(point) - super.getNegativeSum(point);
        // A category whose sums are both 0 gives 0 rather than dividing by zero.
        return !model.isPercentStacked() ? sum : total == 0 ? 0 : sum / total * 100;
    }

    /** Largest plotted value of a kind. */
    public double getMaximum(byte type) {
        return extreme(type, true);
    }

    /** Smallest plotted value of a kind. */
    public double getMinimum(byte type) {
        return extreme(type, false);
    }

    private double extreme(byte type, boolean max) {
        // With nothing to measure (all series hidden or missing), max stays -Infinity and min
        // stays +Infinity.
        double m = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int s = 0; s < getSeriesCount(); s++)
            for (int i = 0; !isSeriesHidden(s) && i < getPointCount(s); i++) {
                Double v = getAxisValue(type, s, i);
                if (v != null) m = max ? Math.max(m, v) : Math.min(m, v);
            }
        return m;
    }

    /** Data labels are shown. */
    public boolean hasLabels() {
        return doc.hasDataLabel();
    }

    /** Data labels are shown on points placed by their own X values. */
    public boolean hasValueLabels() {
        return hasLabels() && model.hasOffsets();
    }
}

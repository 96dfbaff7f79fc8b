package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.ModelList;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.ChartDates;

import java.util.HashSet;
import java.util.Set;

/**
 * The scale of an axis. This base scales a category axis (one unit per category, centred
 * between ticks) and a date axis (one unit per base unit); AutoScaleLayout (linear) and IntegerScaleLayout (log) scale value axes.
 */
public class LayoutBase {
    /**
     * The axis whose min, max, units and base unit this scale writes.
     */
    private final ChartAxis axis;
    /** Number of tick labels that fit along the axis, 0 when not fitted yet. */
    private int labelCount;

    /**
     * The scale does not attach itself; the caller also sets it on the axis.
     */
    public LayoutBase(ChartAxis axis) {
        this.axis = axis;
    }

    public ChartAxis getAxis() {
        return axis;
    }

    /** The models plotted against the axis. */
    public ModelList getDataSource() {
        // The cast assumes the axis sits two levels below a ChartItemView; any other parent chain
        // throws ClassCastException.
        return ((ChartItemView) axis.getParent().getParent()).getModels();
    }

    /** Computes the scale: the document's fixed values first, then the automatic ones. */
    public void layout() {
        // The fixed values load first so computeLayout can build on them; without a value range
        // only the automatic pass runs.
        if (axis.getValueRange() != null) loadModelRange();
        computeLayout();
    }

    /** Takes the fixed bounds and units from the document. */
    protected void loadModelRange() {
    }

    /**
     * Categories 1..n (series 1..n on a series axis) sit between min 0.5 and max n + 0.5; the dates of a date axis (the X values,
     * in its base units) likewise between the first date - 0.5 and the last + 0.5.
     */
    protected void computeLayout() {
        ChartItemView item = (ChartItemView) axis.getParent().getParent();
        // Kind 2 counts series and every other kind counts categories, both read from model 0
        // only.
        double first = 1, last = axis.getKind() == 2 ? item.getModel(0).getSeriesCount() : item.getModel(0).getCategoryCount();
        if (axis.isDateAxis()) {
            boolean is1904 = item.getSettings().isDate1904();
            try {
                // The base unit must be stored before serialToUnits reads it back for the
                // conversion.
                axis.setBaseUnit(baseUnit(is1904));
                first = ChartDates.serialToUnits(getMinValue(getDataSource()), axis.getBaseUnit(), is1904);
                last = ChartDates.serialToUnits(getMaxValue(getDataSource()), axis.getBaseUnit(), is1904);
            } catch (FormatException e) {
                // On a failure the trace is printed and layout goes on; whichever of first and
                // last was not yet converted keeps its category value.
                e.printStackTrace();
            }
        }
        // a contour's categories and series stand on the lines of its grid, from edge to edge
        double half = item.getModel(0).getChartType() == 10 ? 0 : 0.5;
        // Example: 3 categories give min 0.5 and max 3.5; a contour gives 1 to 3.
        axis.setMin(first - half);
        axis.setMax(last + half);
        // One category or one base unit per tick; adjustTickCount may widen the major unit later.
        axis.setMajorUnit(1);
        axis.setMinorUnit(1);
    }

    /** The largest base unit (2 years, 1 months, 0 days) in which no two dates of a series fall together. */
    private short baseUnit(boolean is1904) throws FormatException {
        // Starts at the largest unit and only steps down, so the first unit without a collision is
        // the one returned.
        short unit = 2;
        ModelList models = getDataSource();
        for (int i = 0; i < models.getChildCount(); i++) {
            ChartDataAccess data = ((ChartModel) models.getItem(i)).getDataAccess();
            for (int s = 0; s < data.getSeriesCount(); s++) {
                Set<Integer> seen = new HashSet<Integer>();
                // The search stops at 0, so days are kept even when two dates still fall together.
                for (int p = 0; p < data.getPointCount(s) && unit > 0; p++) {
                    Double date = data.getAxisValue((byte) 1, s, p);
                    // Points without a date take no part in the check.
                    if (date == null) continue;
                    // A repeat means this unit is too coarse: drop one unit, empty the set and
                    // rescan this series from point 0, since p++ turns -1 into 0.
                    if (!seen.add(ChartDates.serialToUnits(date, unit, is1904))) {
                        unit--;
                        seen.clear();
                        p = -1;
                    }
                }
            }
        }
        return unit;
    }

    /** Position of a value along the axis, 0..1. */
    public double valueToFraction(double value) {
        // Example: min 0, max 100, value 25 gives 0.25, or 0.75 on a reversed axis. Min equal to
        // max divides by zero.
        double p = (value - axis.getMin()) / (axis.getMax() - axis.getMin());
        return axis.isReversed() ? 1 - p : p;
    }

    /** Shows at most labelCount labels: a category axis skips categories. */
    public void adjustTickCount(int labelCount) {
        // Zero or less means not fitted yet; the units stay as computeLayout left them.
        if (labelCount <= 0) return;
        int n = (int) Math.round(axis.getMax() - axis.getMin());
        // Ceiling division keeps the label count within the limit, with a unit of at least 1.
        // Example: span 12, 5 labels give (12 + 4) / 5 = 3.
        axis.setMajorUnit(Math.max(1, (n + labelCount - 1) / labelCount));
    }

    /** Smallest value plotted on the axis (of the stacks when stacked, in percent when 100% stacked). */
    protected double getMinValue(ModelList models) {
        return bound(models, false);
    }

    protected double getMaxValue(ModelList models) {
        return bound(models, true);
    }

    private double bound(ModelList models, boolean max) {
        // Axis kind 1 reads data type 0; every other kind reads type 1.
        byte type = (byte) (axis.getKind() == 1 ? 0 : 1);
        double v = max ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
        for (int i = 0; i < models.getChildCount(); i++) {
            ChartModel m = (ChartModel) models.getItem(i);
            v = max ? Math.max(v, m.getDataAccess().getMaximum(type)) : Math.min(v, m.getDataAccess().getMinimum(type));
        }
        // With no models, or no finite bound, the result is 0.
        return Double.isInfinite(v) ? 0 : v;
    }

    /** Forgets the fitted label count. */
    public void reset() {
        // 0 makes ScaleLayout.layoutScales skip this axis.
        labelCount = 0;
    }

    /** Sets how many tick labels fit along the axis. */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }
}

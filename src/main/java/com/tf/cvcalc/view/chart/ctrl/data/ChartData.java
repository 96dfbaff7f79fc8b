package com.tf.cvcalc.view.chart.ctrl.data;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartSeries;

import java.util.List;

/**
 * The values of a chart group format's series: per kind (0 values, 1 X values, 2 bubble
 * sizes), series and point; a null entry is a missing value.
 */
public class ChartData {
    protected final ChartDocument2 doc;

    public ChartData(ChartDocument2 doc) {
        this.doc = doc;
    }

    protected List<ChartSeries> series() {
        return doc.getSeriesList();
    }

    /** The values of a kind of a series, null when it has none. */
    protected Double[] values(byte type, int s) {
        if (s >= series().size()) return null;
        ChartSeries cs = series().get(s);
        return type == 0 ? cs.getValues() : type == 1 ? cs.getXValues() : cs.getSizes();
    }

    /** The value of a point, null when missing. */
    public Double getValue(byte type, int series, int point) {
        Double[] v = values(type, series);
        return v == null || point >= v.length ? null : v[point];
    }

    public boolean isEmpty(int series, int point) {
        return getValue((byte) 0, series, point) == null;
    }

    /** The values of a series, as percents of their category sums if percent is set. */
    public Double[] getLabels(byte type, int series, boolean percent) {
        Double[] v = values(type, series);
        if (v == null) return null;
        Double[] r = new Double[v.length];
        for (int i = 0; i < r.length; i++) r[i] = getLabels(type, series, i, percent);
        return r;
    }

    public Double[] getLabels(byte type, int series) {
        return getLabels(type, series, false);
    }

    /** The value of a point, as a percent of its category sum if percent is set. */
    public Double getLabels(byte type, int series, int point, boolean percent) {
        Double v = getValue(type, series, point);
        return v == null || !percent ? v : Double.valueOf(doc.getValue(series, point, true));
    }

    /** The series of a category's lowest stacked block: the last negative one, else the first with a value; -1 if none. */
    public int getColumnMin(int point) {
        return stackEnd(point, true);
    }

    /** The series of a category's highest stacked block: the last positive one, else the first with a value; -1 if none. */
    public int getColumnMax(int point) {
        return stackEnd(point, false);
    }

    private int stackEnd(int point, boolean negative) {
        for (int s = series().size() - 1; s >= 0; s--) if (!isEmpty(s, point) && getValue((byte) 0, s, point) < 0 == negative) return s;
        for (int s = 0; s < series().size(); s++) if (!isEmpty(s, point)) return s;
        return -1;
    }

    /** Sum of the positive values of a category. */
    public double getPositiveSum(int point) {
        return doc.getPositiveSum(point);
    }

    /** Sum of the negative values of a category. */
    public double getNegativeSum(int point) {
        return doc.getNegativeSum(point);
    }
}

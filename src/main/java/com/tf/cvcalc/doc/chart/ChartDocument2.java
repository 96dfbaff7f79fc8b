package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.ChartBitmapData;
import com.tf.cvcalc.doc.chart.rec.ChartCategoryInfo;
import com.tf.cvcalc.doc.chart.rec.View3DRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartFormat;
import com.tf.cvcalc.doc.chart.rec.charttype.BubbleChartType;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.doc.chart.rec.charttype.PieChartRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A chart format of an axis group: its chart type record, its series and their
 * defaults, the 3-D view, the series (depth) axis that makes it 3-D, and its flags.
 */
public class ChartDocument2 {

    private final ChartTypeInfo chartType;
    private final List<ChartSeries> series = new ArrayList<>();
    /**
     * The defaults series has no name and no values, and it is never in the series list, so has()
     * and the sums ignore it.
     */
    private final ChartSeries defaults = new ChartSeries(null, new Double[0]);
    /**
     * A view exists from the start, but the chart counts as 3-D only once secondaryAxis is set
     * (see ChartGroup.getView3D).
     */
    private View3DRecord view3D = new View3DRecord();
    private ChartDataSource secondaryAxis;
    private ChartBitmapData splitBitmap;
    private boolean dataLabel;
    private boolean autoText;
    private boolean autoTitleDeleted;

    public ChartDocument2(ChartTypeInfo chartType) {
        this.chartType = chartType;
        defaults.setCategoryInfo(new ChartCategoryInfo());
    }

    /** The chart type record; its type is the chart type code. */
    public ChartTypeInfo getChartType() {
        return chartType;
    }

    public BubbleChartType getBubbleFormat() {
        // Throws ClassCastException unless the type record is a BubbleChartType.
        return (BubbleChartType) chartType;
    }

    public boolean hasPieType() {
        return chartType instanceof PieChartRecord;
    }

    /** Bars run sideways (the 3-D renderers then build their cells along the value axis across). */
    public boolean isPercent() {
        return chartType instanceof BarChartFormat && ((BarChartFormat) chartType).isHorizontal();
    }

    public void addSeries(ChartSeries s) {
        series.add(s);
    }

    public List<ChartSeries> getSeriesList() {
        return series;
    }

    /** The defaults of the series (formats, category info). */
    public ChartSeries getSeriesDefaults() {
        return defaults;
    }

    public ChartCategoryInfo getDataInfo() {
        return defaults.getCategoryInfo();
    }

    public View3DRecord getView3D() {
        return view3D;
    }

    public void setView3D(View3DRecord view3D) {
        this.view3D = view3D;
    }

    /** The series axis of a 3-D chart, null when the chart is 2-D. */
    public ChartDataSource getSecondaryAxis() {
        return secondaryAxis;
    }

    public void setSecondaryAxis(ChartDataSource secondaryAxis) {
        this.secondaryAxis = secondaryAxis;
    }

    public ChartBitmapData getSplitBitmap() {
        return splitBitmap;
    }

    public void setSplitBitmap(ChartBitmapData splitBitmap) {
        this.splitBitmap = splitBitmap;
    }

    public boolean hasDataLabel() {
        return dataLabel;
    }

    public void setDataLabel(boolean dataLabel) {
        this.dataLabel = dataLabel;
    }

    public boolean isAutoText() {
        return autoText;
    }

    public void setAutoText(boolean autoText) {
        this.autoText = autoText;
    }

    public boolean isAutoTitleDeleted() {
        return autoTitleDeleted;
    }

    public void setAutoTitleDeleted(boolean autoTitleDeleted) {
        this.autoTitleDeleted = autoTitleDeleted;
    }

    /** Some series has a value. */
    public boolean hasValues() {
        return has((byte) 0);
    }

    /** Some series has an X value. */
    public boolean hasXValues() {
        return has((byte) 1);
    }

    /**
     * Returns true at the first non-null entry of the kind; null arrays are skipped, and with no
     * series the result is false.
     */
    private boolean has(byte kind) {
        for (int s = 0; s < series.size(); s++) {
            Double[] v = values(kind, s);
            for (int i = 0; v != null && i < v.length; i++) {
                if (v[i] != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A series' values of a kind: 0 values, 1 X values, 2 bubble sizes. */
    private Double[] values(byte kind, int s) {
        ChartSeries cs = series.get(s);
        // Any kind other than 0 or 1 reads the sizes.
        return kind == 0 ? cs.getValues() : kind == 1 ? cs.getXValues() : cs.getSizes();
    }

    /** A point's value, null when missing. */
    public Double getRawValue(int s, int point) {
        Double[] v = series.get(s).getValues();
        // A point past the end of the values gives null instead of throwing; a negative point
        // still throws.
        return point < v.length ? v[point] : null;
    }

    /** A point's value, 0 when missing. */
    public double getValue(int s, int point) {
        Double v = getRawValue(s, point);
        return v == null ? 0 : v;
    }

    /** A point's value, as a percent of its category's absolute sum if asked. */
    public double getValue(int s, int point, boolean percent) {
        // Values 30, -10 and 60 in one category: positive sum 90, negative sum -10, total 100, so
        // 30 gives 30 and -10 gives -10.
        double v = getValue(s, point);
        if (!percent) {
            return v;
        }
        double total = getPositiveSum(point) - getNegativeSum(point);
        // A category whose values are all zero or missing gives 0 instead of NaN.
        return total == 0 ? 0 : v * 100 / total;
    }

    /** The sum of a category's positive values. */
    public double getPositiveSum(int point) {
        double sum = 0;
        for (int s = 0; s < series.size(); s++) {
            // Missing values count as 0.
            sum += Math.max(getValue(s, point), 0);
        }
        return sum;
    }

    /** The sum of a category's negative values. */
    public double getNegativeSum(int point) {
        double sum = 0;
        for (int s = 0; s < series.size(); s++) {
            sum += Math.min(getValue(s, point), 0);
        }
        return sum;
    }
}

package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.PlotAreaRecord;
import com.tf.cvcalc.doc.chart.rec.PositionRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;
import com.tf.cvcalc.doc.chart.rec.View3DRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis group of the chart: its chart formats, its axes (0 category, 1 value,
 * 2 series; a category and a value axis at first), its plot area and position
 * in 1/4000 of the chart, its 3-D view (null when flat; when set, the
 * layouts fit a 3-D projection, or a 3-D pie, into the plot).
 */
public class ChartGroup {

    private final List<ChartDocument2> formats = new ArrayList<>();
    /**
     * Slots 0 and 1 start as category and value axes; the series slot 2 stays null until set.
     */
    private final ChartDataSource[] axes = {
        new ChartDataSource(new CategoryRangeRecord(0), null, new ValueRangeRecord()),
        new ChartDataSource(null, null, new ValueRangeRecord()), null
    };
    /**
     * Both default to the whole chart, 4000 by 4000 in 1/4000 units.
     */
    private PlotAreaRecord plotArea = new PlotAreaRecord(0, 0, 4000, 4000);
    private PositionRecord position = new PositionRecord(0, 0, 4000, 4000);

    public void addChartFormat(ChartDocument2 format) {
        formats.add(format);
    }

    public ChartDocument2 getChartFormat(int i) {
        return formats.get(i);
    }

    public int getChartFormatCount() {
        return formats.size();
    }

    /**
     * An index other than 0, 1 or 2 throws ArrayIndexOutOfBoundsException.
     */
    public ChartDataSource getAxis(int i) {
        return axes[i];
    }

    public void setAxis(int i, ChartDataSource axis) {
        axes[i] = axis;
    }

    public PlotAreaRecord getPlotArea() {
        return plotArea;
    }

    public PositionRecord getPosition() {
        return position;
    }

    /** Places the plot area and the plot, both in 1/4000 of the chart. */
    public void setPlotArea(PlotAreaRecord plotArea, PositionRecord position) {
        this.plotArea = plotArea;
        this.position = position;
    }

    /** The 3-D view of the first chart format when it is 3-D (the 3-D switch is set), else null. */
    public View3DRecord getView3D() {
        // Only the first chart format decides; with no formats the result is null.
        if (formats.isEmpty() || formats.get(0).getSecondaryAxis() == null) return null;
        return formats.get(0).getView3D();
    }
}

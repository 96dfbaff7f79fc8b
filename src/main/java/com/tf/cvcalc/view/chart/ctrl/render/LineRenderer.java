package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.SplinePath;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * Adds one SliceLabel per plotted point, then gives each label a connector to its predecessor: a
 * straight line, or a spline piece for smoothed series. geometryHelper and pendingPoints are
 * static and shared by every instance, so renders must not overlap.
 */
public class LineRenderer extends ChartRenderer {

    /** A path helper for smoothing lines. */
    private static final SplinePath geometryHelper = new SplinePath();

    /** A shared buffer collecting the points of the current run. */
    private static final ArrayList pendingPoints = new ArrayList();

    public LineRenderer(ChartContext2 owner) {
        super(owner);
    }

    @Override
    public void render() {
        buildPoints();
        // Lines come after points because buildLines looks labels up in the context by series and
        // category.
        buildLines();
    }

    protected void buildPoints() {
        CoordinateSystem coordSystem = getCoordinates();

        ChartDataAccess dataAccess = getChart().getDataAccess();
        int seriesCount = getSeriesCount();
        SliceLabel f = null;

        for (int series = 0; series < seriesCount; series++) {
            if (dataAccess.isExcluded(series))
                continue;

            for (int category = 0; category < dataAccess.getPointCount(series); category++){
                // Missing points, points without a position, and zeros on a log value axis get no
                // label. buildLines treats such holes as gaps.
                if (dataAccess.isMissing(series, category))
                    continue;

                // zero values are skipped on a logarithmic value axis
                if (isMarkerVisible()) {
                    if (dataAccess.getValue(series, category) == 0)
                        continue;
                }

                CoordinateValue coordValue = getPosition(series, category);
                    
                if (coordValue == null)
                    continue;

                Point2D location = coordSystem.toPoint(coordValue);
                f = new SliceLabel(getChart().getSeries(series, category), getChartController());
                f.setSeries(series);
                f.setCategory(category);
                f.setLocation(location);

                getChartController().addElement(f);
            }

        }
    }

    /**
     * Apply smoothing, if any, to any line series that have smooth lines
     * flagged. Connects data points linearly, ignoring any points with a
     * flagged missing/NaN value. 
     */
    private void buildLines() {
        int seriesCount = getChart().getSeriesCount();
        // Radar charts always take straight connectors, so their loop can close in
        // connectCategories.
        boolean skip = getChart().isRadar();

        for (int series = 0; series < seriesCount; series++){
            if (!skip && isSmoothed(series)) {
                connectSeries(series);

            } else {
                connectCategories(series);
            }
        }
    }

    /**
     * Connects elements of a series. Builds an array of points, using the run
     * of elements between each missing/NaN value.
     */
    private void connectSeries(int series) {
        ChartContext2 context = getChartController();
        SliceLabel next = null;
        int count = getChart().getDataAccess().getPointCount(series);

        // Splits the series into runs of consecutive labels and smooths each run of two or more; a
        // lone label gets no connector. Labels at 0-2 and 4-5 form two curves.
        pendingPoints.clear();
        int start = -1;
        int end = 0;
        for (int category = 0; category < count; category++) {
            SliceLabel current = (SliceLabel) context.getElement(series, category);

            if (start < 0)
                start = category;

            // a missing label ends the current run
            if (current == null) {
                // connect run of points ending at previous point
                if (pendingPoints.size() > 1) {
                    // end is the last label's category, so the curve spans start..end.
                    applyCurve(toArray(pendingPoints), series, start, end);
                    start = -1;
                    pendingPoints.clear();
    
                } else {
                    start = -1;
                    pendingPoints.clear();
                }
    
            } else {
                end = category;
                pendingPoints.add(current.getLocation());
            }
        }
        
        // connect final run of points
        if (pendingPoints.size() > 1) {
            applyCurve(toArray(pendingPoints), series, start, end);
            pendingPoints.clear();
        }

    }

    /**
     * Connects elements of a series. Just a straight line from each label
     * to the previous one.
     */
    private void connectCategories(int series) {
        ChartModel chart = getChart();
        ChartContext2 context = chart.getContext();
        int count = chart.getDataAccess().getPointCount(series);

        // Radar charts take one extra step, and category % count wraps it back to 0, linking the
        // last label to the first. A count of 0 runs no step, so the modulo never divides by zero.
        int stop = count;
        if (chart.isRadar()) {
            stop++;
        }

        for (int category = 1; category < stop; category++) {
            SliceLabel prev = (SliceLabel) context.getElement(series, category - 1);
            SliceLabel next = (SliceLabel) context.getElement(series, category % count);

            if (prev == null || next == null) {
                continue;
            }

            Line2D line = new Line2D.Float(prev.getLocation(), next.getLocation());
            next.setConnector(line);
        }

    }

    private void applyCurve(Point2D[] points, int series, int start, int end) {
        geometryHelper.setPoints(points);
        ChartContext2 context = getChartController();

        // Connectors attach from the run's second label onward. Label start+1+i gets spline
        // segment i, so run 4..5 gives label 5 segment 0.
        for (int i = 0, category = start + 1; category <= end; category++, i++) {
            SliceLabel next = (SliceLabel) context.getElement(series, category);
            next.setConnector(geometryHelper.toPathRange(i, i));
        }

    }

    /**
     * Indicates whether or not this view contains information about smoothing
     * the lines.
     */
    private boolean isSmoothed(int series) {
        ChartSeries s = getChart().getSeries(series, -1);
        
        // The series' own line format wins, then the document's series defaults. Without either,
        // the line is straight.
        if (s.getLineFormat() != null) {
            return s.getLineFormat().isSmooth();
        }

        // check the series defaults for smoothing information
        ChartDocument2 cd = getChart().getDocument();
        s = cd.getSeriesDefaults();

        if (s != null && s.getLineFormat() != null) {
            return s.getLineFormat().isSmooth();
        }
        
        return false;

    }

    /**
     * Copies the buffered points into an array.
     */
    private Point2D[] toArray(ArrayList list) {
        int size = list.size();
        Point2D[] points = new Point2D[size];

        for (int i = 0; i < size; i++) {
            // Every buffered element must be a Point2D.
            points[i] = (Point2D) list.get(i);
        }

        return points;
    }

}

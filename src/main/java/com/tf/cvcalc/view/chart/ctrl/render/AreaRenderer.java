/*
 * Builds one closed outline per series from the positions laid out by the base class, and
 * registers each outline with the chart controller as a label element. update() must fill the
 * position grid before render() runs. Excluded series are skipped, and points that have no
 * position are left out of the outline without breaking it.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class AreaRenderer extends ChartRenderer {

    public AreaRenderer(ChartContext2 owner) {
        super(owner);
    }

    @Override
    public void render() {
        buildPaths();
    }

    private void buildPaths() {
        CoordinateSystem coordSystem = getCoordinates();

        ChartDataAccess dataAccess = getChart().getDataAccess();
        int seriesCount = getSeriesCount();
        LabelElement element = null;

        for (int series = 0; series < seriesCount; series++) {
            if (dataAccess.isExcluded(series))
                continue;
            GeneralPath path = new GeneralPath();
            // Each series' point count must not exceed the chart's category count, because
            // getPosition indexes a grid sized by that count.
            for (int category = 0; category < dataAccess.getPointCount(series); category++){

                CoordinateValue coordValue = getPosition(series, category);
                if (coordValue == null)
                    continue;
                Point2D location = coordSystem.toPoint(coordValue);

                // The first placed point starts the outline and each later one is joined by a
                // straight segment, so null positions simply drop out.
                if (path.getCurrentPoint() == null)
                    path.moveTo((float) location.getX(), (float)location.getY());
                else
                    path.lineTo((float) location.getX(), (float)location.getY());

            }
            // Closing adds a segment from the last placed point back to the first. A series with
            // no placed points still gets an element, with an empty path.
            if (path.getCurrentPoint() != null)
                path.closePath();

            ChartSeries s = getChart().getSeries(series, -1);
            element = new LabelElement(s, getChartController());
            element.setShape(series, -1, path);

            getChartController().addElement(element);
        }

    }

}

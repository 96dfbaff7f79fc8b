/*
 * Draws one closed band per series that is neither hidden nor empty. The band's outline runs
 * forward through the categories on the series' positions, then back along its alternate
 * positions. Each band becomes a LabelElement for the whole series, with point index -1, and is
 * handed to the chart controller.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Stacked bands (the 2-D form of Ribbon3DRenderer): one band per series, from the
 * top of the previous series' stack to the top of its own.
 */
public class RibbonRenderer extends ChartRenderer {

    public RibbonRenderer(ChartContext2 context) {
        super(context);
    }

    @Override
    public void render() {
        for (int s = 0; s < getSeriesCount(); s++) {
            if (getChart().getDataAccess().isExcluded(s))
                continue;
            GeneralPath band = new GeneralPath();
            for (int c = 0; c < getCategoryCount(); c++)
                addPoint(band, getPosition(s, c));
            // Walking back from the last category joins the far end of the top edge to the lower
            // edge, so the outline closes without crossing itself.
            for (int c = getCategoryCount() - 1; c >= 0; c--)
                addPoint(band, getAltPosition(s, c));
            // Closing happens only when at least one point was added; a series whose positions
            // were all null still gets an element, with an empty shape.
            if (band.getCurrentPoint() != null)
                band.closePath();
            LabelElement e = new LabelElement(getChart().getSeries(s, -1), getChartController());
            e.setShape(s, -1, band);
            getChartController().addElement(e);
        }
    }

    private void addPoint(GeneralPath path, CoordinateValue v) {
        // A category without a position is skipped, so the band joins its neighbours directly.
        if (v == null)
            return;
        Point2D p = getCoordinates().toPoint(v);
        // The first point starts the outline with moveTo and every later one extends it with
        // lineTo.
        if (path.getCurrentPoint() == null)
            path.moveTo((float) p.getX(), (float) p.getY());
        else
            path.lineTo((float) p.getX(), (float) p.getY());
    }
}

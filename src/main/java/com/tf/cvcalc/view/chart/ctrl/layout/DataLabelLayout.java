/*
 * Sizes and places the data labels of every chart in a plot, in two passes. setChart walks each
 * chart item and each of its models and gives every primary and secondary label its size, from the
 * text metrics plus room for any label content box. finishLayout walks the same tree and moves
 * each label to a point taken from its data point's coordinate or drawn element. It picks a helper
 * first by the series layout type and then by the model's flags (custom, rotated, span, else bar).
 * Each helper turns the label's position code into an anchor and offsets the label rectangle from
 * the point. The placement helpers read label width and height from the bounds, so setChart has to
 * run before finishLayout.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.constant.ChartConstants2;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.DataLabel;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.DataSeries;
import com.tf.cvcalc.view.chart.ctrl.LabelContent;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.SectorElement;
import com.tf.cvcalc.view.chart.ctrl.SliceLabel;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.ChartGeometry;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Each label series takes its chart-kind flags and data access from its parent ChartModel, and its
 * coordinate system and axes from that model's grandparent ChartItemView.
 */
public class DataLabelLayout extends AbstractChartLayout implements ChartConstants2 {

    public DataLabelLayout(ChartLayoutManager managerArg) {
        super(managerArg);
    }

    /**
     * Sizing pass: visits every model of every chart item in the plot view and sizes the primary
     * and secondary label series of each, skipping a series that is null.
     */
    public void setChart(ChartContext chartContextArg) {
        int i = 0, j = 0, iChartCount = 0;
        int iChartItemCount = chartContextArg.getPlotView().getChartItems().getChildCount();

        for (i = 0; i < iChartItemCount; ++i) {
            ChartItemView currentChart = (ChartItemView) chartContextArg.getPlotView().getChartItems().getChild(i);

            iChartCount = currentChart.getModels().getChildCount();

            for (j = 0; j < iChartCount; ++j) {
                ChartModel chartPoint = currentChart.getModel(j);

                /* Labels for data series */
                if (chartPoint.getPrimaryLabels() != null)
                    placeLabels(chartPoint.getPrimaryLabels());

                if (chartPoint.getSecondaryLabels() != null)
                    placeLabels(chartPoint.getSecondaryLabels());
            }
        }
    }

    /**
     * Sizes each label in the series with the metrics of the series data, so every label in one
     * series is measured with the same metrics.
     */
    protected void placeLabels(DataSeries labelSeriesArg) {
        ChartMetrics metrics;
        int         labelCount;
        int         i;
        DataLabel     dataLabel;

        // The label count is the series child count, so an empty series sizes nothing.
        labelCount    = labelSeriesArg.getChildCount();
        metrics     = labelSeriesArg.getData().getMetrics();

        for (i = 0; i < labelCount; i++) {
            dataLabel = (DataLabel) labelSeriesArg.getChild(i);
            ChartModel cp = (ChartModel) labelSeriesArg.getParent();
            cp.getContext().getElement(dataLabel.getSeriesIndex(), dataLabel.getPointIndex());
            sizeLabel(metrics, dataLabel);
        }
    }

    /**
     * Returns the font height of the label's text format, which sizeLabel uses as the side of the
     * square content box.
     */
    private int measureLabelWidth(ChartMetrics metricsArg, DataLabel labelArg) {
        return ItemLayout.fontHeight(metricsArg, labelArg.getTextFormat());
    }

    /**
     * Sizes the label to fit its text, widened by the label content
     * when the label has one.
     */
    private void sizeLabel(ChartMetrics metricsArg, DataLabel labelArg) {
        // Width is the text width plus a margin on each side. With scaledSize(3.0) giving 3, text
        // 40 wide makes x = 46.
        int x = metricsArg.stringWidth(labelArg.getTextFormat(), labelArg.getText()) + scaledSize(3.0) * 2;
        int y = metricsArg.textHeight(labelArg.getText(), labelArg.getTextFormat(), true);

        if (labelArg.hasLabelContent()) {
            Rectangle shapeBound = new Rectangle();
            // The content box is square, with its side equal to the font height.
            int shapeHeight = measureLabelWidth(metricsArg, labelArg);
            shapeBound.width = shapeHeight;
            shapeBound.height = shapeHeight;

            /* Content of type 1 is twice as wide. */
            if (labelArg.getLabelContent().getType() == 1) {
                shapeBound.width *= 2;
            }

            LabelContent content = labelArg.getLabelContent();
            content.setBounds(shapeBound);
            // Widens the label by the content box plus a gap. With font height 10, type 1 content
            // (width 20) and scaledSize(5.0) giving 5, x grows from 46 to 71.
            x += shapeBound.width + scaledSize(5.0);
        }
        // Only the size is set here; the location is set later in finishLayout.
        labelArg.setSize(x, y);
    }

    /**
     * Moves all data labels of the chart to their final places.
     */
    public void finishLayout(ChartContext chartContextArg) {
        // Placement pass: same walk over chart items and models as setChart, but each label series
        // is handed to adjustLabels.
        int i = 0, j = 0, iChartCount = 0;
        int iChartItemCount = chartContextArg.getPlotView().getChartItems().getChildCount();

        for (i = 0; i < iChartItemCount; ++i) {
            ChartItemView currentChart = (ChartItemView) chartContextArg.getPlotView().getChartItems().getChild(i);

            iChartCount = currentChart.getModels().getChildCount();

            for (j = 0; j < iChartCount; ++j) {
                ChartModel chartPoint = currentChart.getModel(j);

                /* Labels for data series */
                if (chartPoint.getPrimaryLabels() != null)
                    adjustLabels(chartPoint.getPrimaryLabels());

                if (chartPoint.getSecondaryLabels() != null)
                    adjustLabels(chartPoint.getSecondaryLabels());
            }
        }
    }

    /**
     * Labels of a non-zero layout type are placed by placePolarLabels only, so their content box
     * and text bounds are not laid out by layoutLabelText.
     */
    private void adjustLabels(DataSeries dataLabelsArg) {

        /*
         * Layout type 0 is placed by chart type, the others
         * around a circle.
         */
        if (dataLabelsArg.getLayoutType() == 0) {
            adjustByType(dataLabelsArg);
            // Must follow adjustByType, because the content and text boxes are placed relative to
            // the final label bounds.
            layoutLabelText(dataLabelsArg);
        } else {
            placePolarLabels(dataLabelsArg);
        }
    }

    /**
     * The flags are tested in a fixed order and only the first true one counts: custom before
     * rotated, rotated before span, and bar placement only when none is set. A custom model that
     * is also rotated is still placed by placeCustomLabels.
     */
    private void adjustByType(DataSeries seriesArg) {
        ChartModel cp = (ChartModel) seriesArg.getParent();
        boolean isSpanChart = cp.isSpanChart();
        boolean isCustom = cp.isCustom();
        boolean isRotated = cp.isRotated();
        boolean isHorizontal = cp.isHorizontal();

        if (isCustom) {
            placeCustomLabels(seriesArg);
        }
        else if (isRotated) {
            placeRotatedLabels(seriesArg);
        }
        else if (isSpanChart) {
            placeCoordinateLabels(seriesArg);
        }
        else {
            // isHorizontal is passed on as the flag that picks the default position and whether
            // the label is centered along the bar.
            placeBarLabels(seriesArg, isHorizontal);
        }
    }

    /**
     * After the bounds of the labels have been placed, lays out the
     * label content and the text inside them.
     */
    private void layoutLabelText(DataSeries seriesArg) {
        int count = seriesArg.getChildCount();
        DataLabel dataLabel;
        Rectangle shapeBounds;
        LabelContent contentStyle;
        // One rectangle is reused for every label's text bounds in this loop.
        Rectangle bounds = new Rectangle();

        for (int i = 0; i < count; i++) {
            dataLabel = (DataLabel) seriesArg.getChild(i);

            if (dataLabel.hasLabelContent()) {
                // Example: label bounds (100, 50, 71, 14) with a 20 by 10 content box and scaled
                // margins of 3 and 5. The content goes to (103, 52), centered vertically. The text
                // bounds start at 103 + 20 + 5 = 128 and are 71 - 28 = 43 wide.
                shapeBounds = dataLabel.getBounds();
                contentStyle = dataLabel.getLabelContent();

                /* Position the content style. */
                contentStyle.setLocation(shapeBounds.x + scaledSize(3.0),
                        shapeBounds.y + (shapeBounds.height - contentStyle.getBounds().height) / 2);

                /* Position the text label element. */
                bounds.setLocation(shapeBounds.x + scaledSize(3.0) + contentStyle.getBounds().width + scaledSize(5.0), shapeBounds.y);
                // The text width is the label width less the content box, the left margin and the
                // gap, so the right margin that sizeLabel added stays inside the text bounds.
                bounds.setSize(shapeBounds.width - (contentStyle.getBounds().width + scaledSize(3.0) + scaledSize(5.0)), shapeBounds.height);
                dataLabel.setTextBounds(bounds);
            }
        }
    }

    /**
     * Places each label at the element of its data point, which is
     * either a sector or a shape.
     */
    private void placeCustomLabels(DataSeries seriesArg) {
        int labelCount        = seriesArg.getChildCount();
        DataLabel dataLabel;
        ChartModel cp         = (ChartModel) seriesArg.getParent();
        DataPointValue dpv    = null;

        for (int i = 0; i < labelCount; i++) {
            dataLabel = (DataLabel) seriesArg.getChild(i);
            // The element comes from the model's context by series and point index of the label.
            dpv = cp.getContext().getElement(dataLabel.getSeriesIndex(), dataLabel.getPointIndex());

            if (dpv instanceof SectorElement) {
                // Any element that is not a SectorElement is cast to LabelElement, so custom
                // charts must supply one of these two kinds.
                placePointLabel(dataLabel, (SectorElement)dpv);
            } else {
                placeShapeLabel(dataLabel, (LabelElement)dpv);
            }
        }
    }

    /**
     * Places the labels of radial charts.
     */
    private void placeRotatedLabels(DataSeries labelSeriesArg) {
        int labelCount = labelSeriesArg.getChildCount();
        DataLabel dataLabel;
        ChartModel cp = (ChartModel) labelSeriesArg.getParent();
        // Radar charts are told apart from the other rotated charts by this flag; the others are
        // placed as pie slices.
        boolean reverseLabels = cp.isRadar();
        CoordinateSystem cs = getChartSeries(labelSeriesArg).getCoordinateSystem();
        DataPointValue dpValue = null;

        for (int i = 0; i < labelCount; i++) {
            dataLabel = (DataLabel) labelSeriesArg.getChild(i);
            // For radar charts the context is asked for point index -1 rather than the label's own
            // index.
            int valueIndex = reverseLabels ? -1 : dataLabel.getPointIndex();
            dpValue = cp.getContext().getElement(dataLabel.getSeriesIndex(), valueIndex);

            if (reverseLabels) {
                // The category angle and the point come from the label's series and point index
                // and the coordinate system, not from the element passed here.
                placeRadarLabel(cs, cp, dataLabel, (LabelElement)dpValue);
            } else {
                placePieLabel(cp, dataLabel, (SliceLabel)dpValue);
            }
        }
    }

    /**
     * Places the labels of span charts, skipping points without data.
     */
    private void placeCoordinateLabels(DataSeries labelSeriesArg) {
        ChartModel cp = getChartPoint(labelSeriesArg);
        CoordinateSystem cs = getCoordinates(labelSeriesArg);
        // Axis 0 gives only its reversed flag, which decides on which side of the point the half
        // bar width is applied. Axis 1 is the value axis whose base value marks where spans start.
        ChartAxis baseAxis = getChartSeries(labelSeriesArg).getAxis((byte) 0);
        ChartAxis seriesAxis = getChartSeries(labelSeriesArg).getAxis((byte) 1);
        // The base value of the series axis, in chart coordinates, is the reference that
        // placeSpanLabel uses to tell which side of the base a point lies on.
        CoordinateValue baseCoordinate = cs.toCoordinate(seriesAxis, seriesAxis.getBaseValue());
        ChartDataAccess dpa = cp.getDataAccess();
        int labelCount = labelSeriesArg.getChildCount();
        byte labelPosition;
        DataLabel dataLabel;

        for (int i = 0; i < labelCount; i++) {
            dataLabel = (DataLabel) labelSeriesArg.getChild(i);

            // Labels of missing points are skipped and keep whatever location they had.
            if (dpa.isMissing(dataLabel.getSeriesIndex(), dataLabel.getPointIndex())) {
                continue;
            } else {
                labelPosition = dataLabel.getPosition();

                // Positions 0 and 10 are both replaced by a default: 3 when values are reversed,
                // otherwise 1.
                if (labelPosition == 0 || labelPosition == 10) {
                    /*
                     * The default position depends on the
                     * direction of the values.
                     */
                    if (cp.isValuesReversed()) {
                        labelPosition = 3;
                    } else {
                        labelPosition = 1;
                    }
                }
                // The base axis reversal is passed in the parameter named isVertical, which only
                // chooses the sign of the half bar width shift.
                placeSpanLabel(cs, cp, baseAxis.isReversed(), baseCoordinate, dataLabel, labelPosition);
            }
        }
    }

    /**
     * reverseArg is the model's horizontal flag. It decides the default position and whether the
     * label is centered along the bar between base and point.
     */
    private void placeBarLabels(DataSeries labelSeriesArg, boolean reverseArg) {
        ChartModel cp = getChartPoint(labelSeriesArg);
        ChartAxis seriesAxis = getChartSeries(labelSeriesArg).getAxis((byte) 1);
        CoordinateSystem cs = getCoordinates(labelSeriesArg);
        CoordinateValue baseCoordinate = cs.toCoordinate(seriesAxis, seriesAxis.getBaseValue());
        ChartDataAccess dpa = cp.getDataAccess();
        int labelCount = labelSeriesArg.getChildCount();
        DataLabel dataLabel;
        byte labelPosition;

        for (int i = 0; i < labelCount; i++) {
            dataLabel = (DataLabel) labelSeriesArg.getChild(i);

            if (dpa.isMissing(dataLabel.getSeriesIndex(), dataLabel.getPointIndex())) {
                continue;
            }
            else {
                labelPosition = dataLabel.getPosition();

                // Default positions 0 and 10 become 3 for horizontal models and 8 otherwise. These
                // values are then used directly as anchor codes for moveLabelTo.
                if (labelPosition == 0 || labelPosition == 10) {
                    if (reverseArg) {
                        labelPosition = 3;
                    }
                    else {
                        labelPosition = 8;
                    }
                }
                placeBesideLabel(cs, cp, reverseArg, baseCoordinate, dataLabel, labelPosition);

            }
        }
    }

    /**
     * Places a label relative to its span, depending on the label
     * position and on whether the span lies on the positive side
     * of the base coordinate.
     */
    private void placeSpanLabel(CoordinateSystem coordinatesArg, ChartModel valueArg,
            boolean isVertical, CoordinateValue baseCoordinatesArg,
            DataLabel labelArg, byte labelPositionArg) {
        // The context supplies the point coordinate, the end coordinate and the bar width used
        // below.
        ChartContext2       dataPoint            = valueArg.getContext();
        int               position            = labelPositionArg;
        boolean             vertical            = valueArg.isVertical();
        boolean             valuesReversed      = valueArg.isValuesReversed();
        CoordinateValue   coordinateP           = dataPoint.getCoordinate(labelArg.getSeriesIndex(), labelArg.getPointIndex());
        // Shifts and centering are applied to c, the copy, while positive is judged from
        // coordinateP.
        CoordinateValue   c                   = coordinateP.copy();
        CoordinateValue   baseCoords          = null;
        double              width               = dataPoint.getBarWidth();

        // baseCoords stays null unless values are reversed, and cases 4 and default read it only
        // under that same condition.
        if (valuesReversed) {
            // The end coordinate is only needed for reversed values
            baseCoords = dataPoint.getEndCoordinate(labelArg.getSeriesIndex(), labelArg.getPointIndex());
        }

        boolean positive = true;

        // positive is true when the base coordinate is greater than the point along the value
        // direction: x for vertical models, y otherwise.
        if (vertical) {
            positive = baseCoordinatesArg.getX() > coordinateP.getX();
        } else {
            positive = baseCoordinatesArg.getY() > coordinateP.getY();
        }

        // Moves the anchor half a bar width across the value direction, to one edge of the bar.
        // The sign flips with the isVertical argument. With width 20 the shift is -10 or +10.
        if (vertical) {
            c.setY(c.getY() + (isVertical ? -width / 2 : width / 2));
        } else {
            c.setX(c.getX() + (isVertical ? -width / 2 : width / 2));
        }

        switch (position) {
            // Position 1 uses anchor 7 (vertical) or 6 (horizontal) when positive, and 8 or 5
            // otherwise; stacked models center the label on the point instead.
            case 1:
                if (valueArg.isStacked()) {
                    /*
                     * Centered on the point when stacked
                     */
                    moveLabelTo((byte) 3, labelArg, coordinatesArg.toPoint(c));
                } else if (positive) {
                    moveLabelTo(vertical ? (byte) 7 : (byte) 6, labelArg, coordinatesArg.toPoint(c));

                } else {
                    moveLabelTo(vertical ? (byte) 8 : (byte) 5, labelArg, coordinatesArg.toPoint(c));
                }
                break;

            // Position 2 uses the opposite anchors from position 1 for the same sign and is never
            // centered for stacked models.
            case 2:
                if (positive) {
                    moveLabelTo(vertical ? (byte) 8 : (byte) 5, labelArg, coordinatesArg.toPoint(c));
                }
                else {
                    moveLabelTo(vertical ? (byte) 7 : (byte) 6, labelArg, coordinatesArg.toPoint(c));
                }
                break;

            // Position 4 first moves c onto the base coordinate, or onto the end coordinate when
            // values are reversed, then uses the same anchors as position 1.
            case 4:
                {
                    if (vertical) {
                        c.setX(valuesReversed ? baseCoords.getX() : baseCoordinatesArg.getX());
                    } else {
                        c.setY(valuesReversed ? baseCoords.getY() : baseCoordinatesArg.getY());
                    }
                    Point2D pt = coordinatesArg.toPoint(c);

                    if (positive) {
                        moveLabelTo(vertical ? (byte) 7 : (byte) 6, labelArg, pt);
                    }
                    else {
                        moveLabelTo(vertical ? (byte) 8 : (byte) 5, labelArg, pt);
                    }
                }
                break;

            default:
                // Center the label on the span
                if (vertical) {
                    // Example: base x 100 and point x 40 on a vertical model give c.x = (100 + 40)
                    // / 2 = 70.
                    c.setX(((valuesReversed ? baseCoords.getX() : baseCoordinatesArg.getX()) + c.getX()) / 2.0);
                } else {
                    c.setY(((valuesReversed ? baseCoords.getY() : baseCoordinatesArg.getY()) + c.getY()) / 2.0);
                }
                Point2D point = coordinatesArg.toPoint(c);
                moveLabelTo((byte) 3, labelArg, point);
                break;
        }
    }

    /**
     * Moves the label by the given anchor from the point's coordinate. When isVerticalArg is set,
     * the x coordinate is first moved halfway between the point and the base or end coordinate.
     */
    private void placeBesideLabel(CoordinateSystem coordinatesArg,
            ChartModel valueArg, boolean isVerticalArg,
            CoordinateValue baseArg, DataLabel labelArg, byte positionArg) {
        ChartContext2       dataPoint    = valueArg.getContext();
        // cp is changed with setX below and then converted to a screen point.
        CoordinateValue   cp         = dataPoint.getCoordinate(labelArg.getSeriesIndex(),
                labelArg.getPointIndex());
        byte              position    = positionArg;

        if (isVerticalArg) {
            if (valueArg.isValuesReversed()) {
                /*
                 * Get the end point to center it vertically on the bar.
                 */
                CoordinateValue ep = dataPoint.getEndCoordinate(labelArg.getSeriesIndex(),
                        labelArg.getPointIndex());
                // Example: end x 100 and point x 300 give 200, the middle of the bar.
                cp.setX((ep.getX()+cp.getX())/2.0);
            } else {
                cp.setX((baseArg.getX()+cp.getX())/2.0);
            }
        }
        // Any position other than 3, 5, 6 or 8 falls into the default branch of moveLabelAnchored
        // and is placed to the left.
        moveLabelTo(position, labelArg, coordinatesArg.toPoint(cp));
    }

    /**
     * The label series' parent must be a ChartModel.
     */
    private ChartModel getChartPoint(DataSeries labelSeriesArg) {
        return (ChartModel) labelSeriesArg.getParent();
    }

    private CoordinateSystem getCoordinates(DataSeries labelSeriesArg) {
        return getChartSeries(labelSeriesArg).getCoordinateSystem();
    }

    /**
     * Climbs two levels above the model. placePolarLabels reaches the same ChartItemView with
     * three getParent calls from the series.
     */
    private ChartItemView getChartSeries(DataSeries labelSeriesArg) {
        return (ChartItemView) getChartPoint(labelSeriesArg).getParent().getParent();
    }

    /**
     * Places a label at its sector, either centered between two
     * anchor points or beside the sector at its middle angle.
     */
    private void placePointLabel(DataLabel labelArg, SectorElement elementArg) {
        Point2D     cp         = null;
        byte      labelPosition = labelArg.getPosition();
        Point2D     tc         = null;
        Point2D     bc         = null;

        // Element type 5 or label position 3 centers the label midway between anchor points 1 and
        // 4, whatever the other position settings are.
        if (elementArg.getType() == 5 || labelPosition == 3) {
            /*
             * Centered between two anchor points of the sector
             */
            tc = elementArg.getAnchorPoint((byte) 1);
            bc = elementArg.getAnchorPoint((byte) 4);

            moveLabelAnchored((byte) 3, labelArg,
                    (tc.getX() + bc.getX()) / 2,
                    (tc.getY() + bc.getY()) / 2);
        } else {
            // The middle angle of the sector. Start 30 and sweep 60 give 60, and start 350 and
            // sweep 40 give 370 before normalizeAngle is applied.
            double a = ChartMath.normalizeAngle(
                    elementArg.getStartAngle() + elementArg.getSweepAngle() / 2.0);
            cp = elementArg.getAnchorPoint((byte) 1);
            // A zero offset puts the label right against anchor point 1. Position 2 places it
            // inside, toward the sector, and every other position places it outside.
            placeAngledLabel(labelArg, cp.getX(), cp.getY(), a, 0, labelPosition != 2, elementArg.getBorderOffset());
        }
    }

    /**
     * Places the label beside, above or on the center of the
     * shape of the element. Other positions leave it where it is.
     */
    private void placeShapeLabel(DataLabel labelArg, LabelElement elementArg) {
        byte position = labelArg.getPosition();
        // The element's shape must be a Rectangle2D or this cast fails.
        Rectangle2D b = (Rectangle2D) elementArg.getShape();
        double originX = 0;
        double originY = 0;

        switch (position) {
            case 2:
                moveLabelAnchored((byte) 5, labelArg, b.getCenterX(), b.getMinY());
                break;

            // Positions 0, 1 and 9 all put the label to the right of the shape, centered
            // vertically on it.
            case 0:
            case 1:
            case 9:
                moveLabelAnchored((byte) 8, labelArg, b.getMaxX(), b.getCenterY());
                break;

            case 3:
                moveLabelAnchored((byte) 3, labelArg, b.getCenterX(), b.getCenterY());
                break;

            default:
                break;
        }

    }

    /**
     * Places the label beside the center of its slice element, in the
     * direction of the category angle.
     */
    private void placePieLabel(ChartModel colorsArg, DataLabel labelArg, SliceLabel elementArg) {
        int x;
        int y;
        double a;

        // Each category gets an equal share of the circle. With 6 categories, point index 2 gets
        // 120 degrees.
        a = (360.0 / colorsArg.getCategoryCount()) * labelArg.getPointIndex();
        x = (int) elementArg.getCenter().getX();
        y = (int) elementArg.getCenter().getY();
        placeRadialLabel(labelArg, x, y, a, 3);
    }

    /**
     * Places the label beside its point in the coordinate system, in
     * the direction of the category angle.
     */
    private void placeRadarLabel(CoordinateSystem coordinatesArg, ChartModel
            colorsArg, DataLabel labelArg, LabelElement elementArg) {
        int x;
        int y;
        Point2D cp;
        double a;
        ChartContext2 dataPoint;
        ChartModel colors;
        CoordinateValue cv;
        ChartModel cp2;

        // The category count is read from the label's grandparent model, while the coordinate
        // comes from the context of the model passed in.
        colors = (ChartModel) labelArg.getParent().getParent();
        a = (360.0 / colors.getCategoryCount()) * labelArg.getPointIndex();

        cp2 = colorsArg;
        dataPoint = cp2.getContext();
        cv = dataPoint.getCoordinate(labelArg.getSeriesIndex(),
                labelArg.getPointIndex());
        cp = coordinatesArg.toPoint(cv);
        x = (int) cp.getX();
        y = (int) cp.getY();

        // The offset of 3 is a fixed pixel gap and is not scaled.
        placeRadialLabel(labelArg, x, y, a, 3);
    }

    private void moveLabelTo(byte anchorArg, DataLabel labelArg, Point2D moveToArg) {
        moveLabelAnchored(anchorArg, labelArg, moveToArg.getX(), moveToArg.getY());
    }

    /**
     * Move the label so that the side given by the anchor (5 above,
     * 6 below, 7 left, 8 right, 3 centered) lies at the coordinate
     * specified by (x, y), apart by a small offset.
     */
    private void moveLabelAnchored(byte anchorArg, DataLabel labelArg,
            double xArg, double yArg) {
        // The label's current width and height decide the shift, so the size must be set before
        // any move.
        double x = 0;
        double y = 0;
        int w = labelArg.getBounds().width;
        int h = labelArg.getBounds().height;
        int cx = w / 2;
        int cy = h / 2;
        // Example: a 60 by 14 label at point (200, 100) with offset 5 gives (170, 81) for anchor
        // 5, (170, 105) for anchor 6, (205, 93) for anchor 8 and (135, 93) for anchor 7.
        int offset = scaledSize(5.0);

        switch (anchorArg) {
            case 3:
                x = xArg - cx;
                y = yArg - cy;
                break;

            case 5:
                x = xArg - cx;
                y = yArg - h - offset;
                break;

            case 6:
                x = xArg - cx;
                y = yArg + offset;
                break;

            case 8:
                x = xArg + offset;
                y = yArg - cy;
                break;

            case 7:
            // Any anchor not listed, including the label position codes passed straight through by
            // placeBarLabels, is placed to the left of the point.
            default:
                x = xArg - w - offset;
                y = yArg - cy;
        }
        // The fractional part of the computed location is cut off by the int cast.
        labelArg.setLocation((int) x, (int) y);
    }

    /**
     * Places the labels around a circle, one per category, starting
     * at the top of the axis.
     */
    private void placePolarLabels(DataSeries labelSeriesArg) {
        Point2D.Double p;
        Point2D cp;
        DataLabel dataLabel;
        ChartAxis axis = ((ChartItemView) labelSeriesArg.getParent().getParent().getParent()).getAxis((byte) 1);
        Rectangle ad = axis.getBounds();
        // The loop runs over the category count rather than the child count, so the series must
        // hold at least that many labels. A count of 0 places nothing and avoids the division.
        int labelCount = ((ChartModel) labelSeriesArg.getParent()).getCategoryCount();
        double angle;
        int heightOfLabels;

        // centerY is half the plot area height and is passed to rotatePoint together with each
        // angle.
        int centerY = ((ChartItemView) labelSeriesArg.getParent().getParent().getParent()).getPlotArea().getBounds().height / 2;
        // Half of the tallest tick label height is used as the gap between each label and its
        // point.
        heightOfLabels = axis.getTickLabels().getMaxLabelHeight() / 2;
        // The start point lies at x 0 on the top edge of the axis bounds; ad.x is added back after
        // rotation.
        p = new Point2D.Double(0.0, (double) ad.y);

        for (int i = 0; i < labelCount; i++) {
            dataLabel = (DataLabel) labelSeriesArg.getChild(i);
            // With 4 categories the labels sit at 0, 90, 180 and 270 degrees.
            angle = (360.0 / labelCount) * i;
            cp = ChartGeometry.rotatePoint(angle, p, centerY);
            placeRadialLabel(dataLabel, ad.x + (int) cp.getX(),(int) cp.getY(), angle, heightOfLabels);
        }
    }

    private void placeRadialLabel(DataLabel labelArg, double xArg, double yArg,
            double angleOfCenterPointArg, int horizontalOffsetArg) {
        int x = 0;
        int y = 0;
        double angle;
        Rectangle bounds;
        int width;
        int height;
        int halfWidth;
        int halfHeight;

        // Rounding makes angles such as 359.6 count as 360 and so take the above-the-point branch.
        angle = (double)Math.round(angleOfCenterPointArg);
        bounds = labelArg.getBounds();
        width = bounds.width;
        height = bounds.height;
        halfWidth = width / 2;
        halfHeight = height / 2;

        // At 0 or 360 the label sits centered above the point, at 180 centered below it, from 1 to
        // 179 to its right and from 181 to 359 to its left. Each is separated by
        // horizontalOffsetArg.
        if (angle == 0 || angle == 360) {
            x = (int) (xArg - halfWidth);
            y = (int) (yArg - height - horizontalOffsetArg);
        } else if (angle == 180) {
            x = (int) (xArg - halfWidth);
            y = (int) (yArg + horizontalOffsetArg);
        } else if (angle < 180) {
            // Negative rounded angles also take this branch and end up on the right.
            x = (int) (xArg + horizontalOffsetArg);
            y = (int) (yArg - halfHeight);
        } else if (angle < 360) {
            x = (int) (xArg - width - horizontalOffsetArg);
            y = (int) (yArg - halfHeight);
        } else {
            // Angles beyond a full turn leave the label where it is
            return;
        }
        labelArg.setLocation(x, y);
    }

    /**
     * Places the label beside the point in the direction of the given
     * angle, outside or inside. Below the point the extra border offset
     * is added to the y coordinate of outside labels.
     */
    private void placeAngledLabel(DataLabel labelArg, double xArg, double yArg,
            double angle, int horizontalOffsetArg, boolean outside,
            double offsetFromBorderArg) {
        double x = 0;
        double y = 0;
        int w;
        int h;
        Rectangle bounds;
        int cx;
        int cy;

        // The angle is rounded so that only whole values hit the exact 0, 90, 180 and 270 cases.
        angle = (double)Math.round(angle);
        bounds = labelArg.getBounds();
        w = bounds.width;
        h = bounds.height;
        cx = w / 2;
        cy = h / 2;

        // At 0 or 360 an outside label goes to the right of the point and an inside one to the
        // left, both centered vertically.
        if (angle == 0 || angle == 360)
        {
            x = outside ? xArg  + horizontalOffsetArg
                    : xArg  - w  - horizontalOffsetArg;
            y = yArg  - cy;
        } else if (angle == 90)
        {
            y = outside ? yArg  - h  - horizontalOffsetArg
                    : yArg  + horizontalOffsetArg;
            x = xArg  - cx;
        } else if (angle == 180)
        {
            x = outside ? xArg  - w  - horizontalOffsetArg
                    : xArg  + horizontalOffsetArg;
            y = yArg  - cy;
        } else if (angle == 270)
        {
            y = outside ? yArg  + horizontalOffsetArg
                    : yArg  - h  - horizontalOffsetArg;
            x = xArg  - cx;
        } else if (ChartMath.isFirstQuadrant(angle))
        {
            x = outside ? xArg  + horizontalOffsetArg
                    : xArg  - w  - horizontalOffsetArg;
            y = outside ? yArg  - h  - horizontalOffsetArg
                    : yArg  + horizontalOffsetArg;
        } else if (ChartMath.isSecondQuadrant(angle))
         {
            x = outside ? xArg  - w  - horizontalOffsetArg
                    : xArg  + horizontalOffsetArg;
            y = outside ? yArg  - h  - horizontalOffsetArg
                    : yArg  + horizontalOffsetArg;
        } else if (ChartMath.isThirdQuadrant(angle))
         {
            x = outside ? xArg  - w  - horizontalOffsetArg
                    : xArg  + horizontalOffsetArg;
            // The border offset is added only for outside labels in the third and fourth
            // quadrants, where the label hangs below the point.
            y = outside ? yArg  + horizontalOffsetArg + offsetFromBorderArg
                    : yArg  - h  - horizontalOffsetArg;
        } else
         {
            x = outside ? xArg  + horizontalOffsetArg
                    : xArg  - w  - horizontalOffsetArg;
            y = outside ? yArg  + horizontalOffsetArg + offsetFromBorderArg
                    : yArg  - h  - horizontalOffsetArg;
        }
        // The location is truncated to whole pixels.
        labelArg.setLocation((int) x, (int) y);
    }

}

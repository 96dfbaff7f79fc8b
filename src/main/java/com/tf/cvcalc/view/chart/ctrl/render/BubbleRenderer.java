package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.rec.charttype.BubbleChartType;
import com.tf.cvcalc.view.chart.ctrl.BubbleElement;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;

import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * Manages Bubble charts.
 * 
 * |{@link #render()} -- {@link #computeRadius()} -- {@link #drawBubbles()}      |
 */
public class BubbleRenderer extends ChartRenderer {

    /**Applies a ratio of primary axis.*/
    public static final float SIZE_RATIO = 0.24F;

    /**If the bubble size represents an area.*/
    private boolean hasDirection;

    /**If bubble values are taken as absolute values.*/
    private boolean isAbsolute;

    /**Calculated scale value to fit plot size with Bubble chart data.*/
    private double radiusScale;

    /**Bubble radius*/
    private double bubbleRadius;

    /**
     * Makes a instance.
     * @param context Chart context
     */
    public BubbleRenderer(ChartContext2 context) {

        super(context);

        initDirection();
        initScale();
        // With this set, negative bubble values are drawn at their magnitude, and the largest
        // magnitude sets the scale.
        isAbsolute = getChartType().isShowNegative();
    }

    /**
     * Initializes the size mode from the chart type.
     */
    private void initDirection() {

        // Size mode 1 selects area sizing. Any other value gives linear sizing, where the diameter
        // follows the value.
        hasDirection = getChartType().getSizeMode() == 1;
    }

    /**
     * Initialize Scaling
     */
    private void initScale() {

        // Square root of the bubble scale setting, used as a diameter multiplier, so bubble area
        // follows the setting: 100 gives 1.0, 400 gives 2.0 (twice the diameter, four times the
        // area).
        radiusScale = Math.sqrt(getChartType().getBubbleScale() / 100.0);
    }

    /**
     * Returns BubbleChartType instance of this chart.
     * 
     * @return the bubble chart type
     */
    private BubbleChartType getChartType() {

        return (BubbleChartType) getChartData().getChartType();
    }

    @Override
    public void render() {
        computeRadius();
        drawBubbles();
    }

    /**
     * Compute a proper Bubble radius.
     */
    private void computeRadius() {

        double maxVal = computeMaxValue();
        setRadius(maxVal);
    }

    /**
     * Compute the maximum value of ChartDataAccess which bubble chart is using.
     * 
     * @return the maximum bubble value
     */
    private double computeMaxValue() {

        double maxVal = getChart().getDataAccess().getMaximum((byte) 2);

        // In absolute mode, the most negative value can outweigh the maximum; for values from -50
        // to 30, maxVal becomes 50.
        if (isAbsolute()) {
            double wval = Math.abs(getChart().getDataAccess().getMinimum((byte) 2));
            if (wval > maxVal) {
                maxVal = wval;
            }
        }

        return maxVal;
    }

    /**
     * Set the radius of bubble using computed maximum value.
     * 
     * @param maxval
     */
    private void setRadius(double maxval) {

        // Both branches scale so that the largest value gets the same diameter; only the growth
        // between sizes differs.
        if (isDirectional()) {
            setRadiusByArea(maxval);
        } else {
            setRadiusLinear(maxval);
        }
    }

    /**
     * Calculates radius of bubble by using calculated maximum value and
     * Coordinates of plot.
     * 
     * @param maxval Maximum value of ChartDataAccess
     */
    private void setRadiusByArea(double maxval) {

        // The shorter axis is used so that the largest bubble fits in both directions.
        int min = Math.min(getPlot().getAxis((byte) 1).getLength(), getPlot()
                .getAxis((byte) 0).getLength());
        bubbleRadius = areaRadius(min, maxval);

    }

    /**
     * Calculates radius of bubble by using calculated maximum value and
     * Coordinates of plot.
     * 
     * @param maxval Maximum value of ChartDataAccess
     */
    private void setRadiusLinear(double maxval) {

        int min = Math.min(getPlot().getAxis((byte) 1).getLength(), getPlot()
                .getAxis((byte) 0).getLength());
        bubbleRadius = linearRadius(min, maxval);
    }

    /**
     * Calculate size of bubble using calculated radius and scale value.
     * 
     * @param value
     * @return the bubble size
     */
    private double scaleValue(double value) {

        // The document's bubble size ratio multiplies every final size.
        float ratio = getChart().getDocument().getBubbleFormat().getSizeRatio();

        return computeBubbleSize(value, getScale(), bubbleRadius, isDirectional(), ratio);
    }

    /**
     * Computes proper bubble radius of linear units.
     * 
     * @param min minimum value of graph plot
     * @param maxv
     * @return The radius of bubble.
     */
    public static double linearRadius(int min, double maxv) {

        // Pixels of diameter per unit of value. With a shorter axis of 500, the largest value maps
        // to 500 * 0.24 = 120 pixels.
        return ((1.0f * min * SIZE_RATIO) / maxv);
    }

    /**
     * Computes proper bubble radius of area units.
     * 
     * @param min minimum value of graph plot
     * @param maxv maximum value of series
     * @return The radius of bubble
     */
    public static double areaRadius(int min, double maxv) {

        // Squared half of the target diameter per unit of value. With min 500, (60)^2 / maxv;
        // feeding maxv back through computeBubbleSize gives 2 * sqrt(3600) = 120 pixels, the same
        // as linear mode.
        return (Math.pow(min * SIZE_RATIO / 2, 2) / maxv);
    }

    /**
     * Computes proper bubble (diameter).
     * 
     * @param value value of point
     * @param scale scale factor
     * @param radius radius value
     * @param directional whether the size is treated as area (vs linear width) units
     * @param ratio size ratio of the chart
     * @return The size of bubble.
     */
    public static double computeBubbleSize(double value, double scale, double radius,
            boolean directional, float ratio) {

        if (directional) {
            // Diameter grows with the square root of the value, so bubble area is proportional to
            // the value.
            return (scale * (Math.sqrt(value * radius) * 2.0D) * ratio);
        } else {
            // Diameter is directly proportional to the value.
            return (scale * value * radius * ratio);
        }
    }

    /**
     * Draw bubbles on layout.
     */
    protected void drawBubbles() {

        CoordinateSystem coordinates = getCoordinates();
        ChartDataAccess data = getChart().getDataAccess();

        for (int i = 0; i < getSeriesCount(); i++) {

            for (int j = 0; j < getCategoryCount(); j++) {

                if (data.isMissing(i, j)) {
                    continue;
                }

                // check against null values
                Double[] values = getBubbleValues(i);
                // A point with no bubble value gets no element, and its label is removed.
                if (values == null || j > values.length - 1 || values[j] == null) {
                    getChart().removeLabel(i, j);
                    continue;
                }

                double value = getBubbleValue(i, j);
                if (isAbsolute()) {
                    value = Math.abs(value);
                }

                double size = 0.0;
                // Zero or negative values still get an element at their position, but with size 0.
                if (value > 0) {
                    size = scaleValue(value);
                }

                // Without a position, the point is skipped, and its label is left as it is.
                CoordinateValue pos = getPosition(i, j);
                if (pos == null) {
                    continue;
                }
                // The circle is centred on this point; its corner and its size are rounded to
                // whole pixels.
                Point2D pt = coordinates.toPoint(pos);

                // draw path
                Ellipse2D.Double circle = new Ellipse2D.Double(Math.round(pt.getX() - size / 2.0),
                        Math.round(pt.getY() - size / 2.0), Math.round(size),
                        Math.round(size));

                BubbleElement bubble = new BubbleElement(getChart().getSeries(i, j),
                        getChartController());
                
                bubble.setShape(i, j, circle);

                getChartController().addElement(bubble);

            }
        }
    }

    /**
     * Returns TRUE if the bubble size of this chart represents an area. FALSE otherwise.
     * 
     * @return whether the size represents an area
     */
    private boolean isDirectional() {

        return hasDirection;
    }

    /**
     * Returns TRUE if this Bubble chart has absolute value set to true. FALSE otherwise.
     * 
     * @return whether values are taken as absolute values
     */
    private boolean isAbsolute() {

        return isAbsolute;
    }

    /**
     * Calculated scale value of this bubble chart
     */
    private double getScale() {

        return radiusScale;
    }

    /**
     * Returns the bubble value of specified series and category index.
     */
    private double getBubbleValue(int series, int category) {

        return getChart().getDataAccess().getValue((byte) 2, series, category);
    }

    /**
     * Returns the bubble values of specified series.
     */
    private Double[] getBubbleValues(int series) {

        return getChart().getDataAccess().getValues((byte) 2, series, false);
    }
}

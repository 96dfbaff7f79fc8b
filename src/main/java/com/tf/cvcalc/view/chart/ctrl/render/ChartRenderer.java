/*
 * Computes and holds the layout that concrete renderers draw from: an element size (bar width and
 * 3D depth offset) and a series-by-category grid of coordinate positions, with a second grid of
 * stacked positions for stacked charts. Callers run init() to size elements, then update() to
 * rescale for 3D, reallocate the grids and fill them from the data, and only then a subclass's
 * render(), which reads the grid through getPosition. Charts without axes get no size object, and
 * their grid entries stay null. The remaining helpers reach the chart model, plot and coordinate
 * system through the owner context and work out number-format precision.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.base.format.FormatException;
import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.FormatRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.BarChartRecord;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.PlotView;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Projection3D;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.ChartDates;

import java.awt.geom.Point2D;

public abstract class ChartRenderer {

    protected ChartContext2 owner;
    /**
     * Indexed [series][category]. A null entry marks a point that was excluded, out of range or
     * not laid out.
     */
    protected CoordinateValue[][] positions;
    /**
     * Allocated by allocatePositions only for stacked charts. While it is unset, getAltPosition
     * returns null.
     */
    protected CoordinateValue[][] altPositions;
    /**
     * The width is the fraction of the axis span one element takes, and the height is the 3D depth
     * offset. It stays null until init() runs on a chart with axes.
     */
    protected ElementSize size;

    public ChartRenderer(ChartContext2 owner) {
        this.owner = owner;
    }

    public void init() {
        initSize();
    }

    /**
     * Scaling must come before layout, because offsetPosition reads size when it places bars and
     * 3D points.
     */
    public void update() {
        if (getChart().usesAxes() && getChart().is3D())
            scaleSize();

        allocatePositions();
        layoutPoints();
    }

    public abstract void render();

    /**
     * Hook for post-processing the created elements; does nothing by default.
     */
    public void onDataChanged() {
    }

    /**
     * True only when the axis of type 1 exists and uses a log scale. LineRenderer relies on this
     * to skip zero values.
     */
    protected boolean isMarkerVisible() {
        ChartAxis a = getPlot().getAxis((byte) 1);
        return a != null && a.isLogScale();
    }

    protected void layoutPoints() {

        if (!getChart().usesAxes())
            return;

        CoordinateSystem coordSystem = getPlot().getCoordinateSystem();
        ChartDataAccess dataAccess = getChart().getDataAccess();
        ChartAxis axis = getPlot().getAxis((byte) 0);
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();
        boolean hasOffsets = getChart().hasOffsets();
        // True only when the type 0 axis exists and is a date axis.
        boolean hasCategoryAxis = axis != null && axis.isDateAxis();
        boolean swapped = getChart().isRadar();
        // Carries the 1904 date-system setting into the date conversion in toIntValue.
        boolean reverseCategories = getPlot().getSettings().isDate1904();

        for (int series = 0; series < seriesCount; series++) {
            if (dataAccess.isExcluded(series))
                continue;

            for (int category = 0; category < categoryCount; category++) {
                // The type 1 value becomes the grouping value and the type 0 value becomes the
                // plotted value in setPosition.
                Double location = dataAccess.getAxisValue((byte) 1, series, category);
                Double base = dataAccess.getAxisValue((byte) 0, series, category);

                // date axes convert the value into axis units
                if (hasCategoryAxis && location != null) {
                    // The date serial becomes a whole count of axis base units. If the conversion
                    // fails, the location becomes 0.
                    location = new Double(toIntValue(location, axis, reverseCategories));
    
                } else if (!hasOffsets && !hasCategoryAxis && location == null) {
                    // With no offsets and no date axis, a missing location falls back to the
                    // 1-based category number, so category 2 is placed at 3.
                    location = new Double(category + 1);
                }
                
                setPosition(coordSystem, location, base, swapped, series, category);

            }
        }
    }

    /**
     * Returns 0 for a null value, or when the conversion throws FormatException after printing its
     * stack trace.
     */
    private int toIntValue(Double double1, ChartAxis axis, boolean reverseCategories) {
        int val = 0;
        try {
            val = (double1 != null) ? ChartDates.serialToUnits(double1, axis.getBaseUnit(), reverseCategories) : 0;
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return val;
    }

    private void setPosition(CoordinateSystem coordSystem, 
            Double useGroupingVal, Double usePlottingVal, boolean swapped, int series, int category) {
        
        double userLocation;

        // On a radar chart a missing plotted value sits at the minimum of the type 1 axis; on
        // other charts it sits at 0.
        if (swapped) {
            if (usePlottingVal == null)
                userLocation = getPlot().getAxis((byte) 1).getMin();
            else
                userLocation = usePlottingVal.doubleValue();

        } else {
            if (usePlottingVal == null)
                userLocation = 0;
            else 
                userLocation = usePlottingVal.doubleValue();
        }

        // Exclude the out-of-range values.
        if (useGroupingVal != null && !isOutOfRange((byte) 0, useGroupingVal.doubleValue())) {
    
            // The grouping value is non-null and inside the type 0 axis bounds here. The series is
            // passed 1-based, and offsetPosition then shifts the coordinate by the 0-based series
            // index so the members of a cluster sit side by side.
            positions[series][category] = coordSystem.toCoordinate(useGroupingVal.doubleValue(), series + 1, 
                    userLocation, !swapped, true);
            offsetPosition(positions[series][category], series);
            
            if (altPositions != null) {
                // The stacked grid uses the cumulative stacked value at the same grouping
                // position. A missing stacked value is placed at 0.
                Double altPlottingValue = getChart().getDataAccess().getStackedValue(series, category);

                if (altPlottingValue == null) {
                    userLocation = 0.0;
                } else {
                    userLocation = altPlottingValue.doubleValue();
                }
                
                altPositions[series][category] = coordSystem.toCoordinate(useGroupingVal.doubleValue(), 
                        series + 1, userLocation, !swapped, true);
                offsetPosition(altPositions[series][category], series);
            }

        } else {
            // For a null or out-of-range grouping value the entry is nulled, and the chart is
            // asked to remove the label for this series and category.
            positions[series][category] = null;
            getChart().removeLabel(series, category);
        }
    }

    /**
     * On a log axis the value is compared as its log10. For example, 1000 tests as 3 and is out of
     * range for an axis with min 0 and max 2.
     */
    private boolean isOutOfRange(byte axisType, double useGroupingVal) {
        ChartAxis axis = getPlot().getAxis(axisType);
        double testVal;

        if (axis.isLogScale()) {
            testVal = ChartMath.log10(useGroupingVal);
        } else {
            testVal = useGroupingVal;
        }

        // Both bounds are inclusive, so a value equal to min or max counts as in range.
        return axis.getMin() > testVal || axis.getMax() < testVal;
    }

    private void allocatePositions() {
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();

        // New arrays are made on every update, so entries from an earlier layout never carry over,
        // and the sizes follow the current series and category counts.
        positions = new CoordinateValue[seriesCount][categoryCount];

        if (getChart().isStacked()) {
            altPositions = new CoordinateValue[seriesCount][categoryCount];
        }

    }

    private void initSize() {
        if (!getChart().usesAxes())
            return;

        size = new ElementSize();
        size.setWidth(computeBarWidth());
        size.setHeight(computeOffset());

    }

    /**
     * Computes a bar width using a simple scale factor. Determines the overlap
     * and gap distance between objects and scales the width accordingly.
     */
    private double computeBarWidth() {
        ChartModel chart = getChart();
        ChartAxis axis = getPlot().getAxis((byte) 0);
        short gap = -50;
        short overlap = 0;

        double width = 1.;
        int clusterCount = getSeriesCount();
        // The category count comes from the rounded span of the type 0 axis, not from the data.
        int categoryCount = computeRange(axis);

        // set the gap and overlap
        if (chart.isBar()) {
            // For bar charts the chart type record must be a BarChartRecord, or this cast fails.
            BarChartRecord bar = (BarChartRecord) getChartData().getChartType();

            gap = bar.getGap();
            overlap= bar.getOverlap();

            // 3D bars ignore the record's gap: it is -100 when stacked or percent-stacked, and 0
            // otherwise.
            if (chart.isBar() && chart.is3D()){
                gap = (chart.isStacked() || chart.isPercentStacked()) ? (short) -100 : 0;
            }

            // With 3 series, an axis span of 4, overlap 0 and gap 50, the denominator is 12 + 0 +
            // 0.5*2*4 = 16, giving a width of 0.0625.
            width = 1. / (clusterCount * categoryCount + overlap / 100. * categoryCount + gap / 100. * (clusterCount - 1)
                    * categoryCount);

        } else {
            // For non-bar charts, each category gets an equal share of the span; a span of 5 gives
            // 0.2.
            width /= categoryCount;
        }

        return width;
    }

    private int computeRange(ChartAxis axis) {
        // range of data categories
        long val = Math.round(Math.abs(axis.getMin() - axis.getMax()));
        return (int) val;
    }

    /**
     * Computes the depth offset of an element for 3D charts.
     */
    private double computeOffset() {
        if (!getChart().is3D()) {
            return 0;
        }

        ChartAxis axis = getPlot().getAxis((byte) 2);
        double width = 1.;
        // The 3D gap percentage is read without its sign, so a gap of 150 gives 1.5.
        double param = Math.abs(getChartData().getView3D().getGap() / 100.);
        int clusterCount = getSeriesCount();

        if (axis != null) {
            // With 2 series and a param of 1.5, the width is 1/(2+3) = 0.2. Without a type 2 axis,
            // a single slot gives 1/(1+1.5) = 0.4.
            width /= clusterCount + clusterCount * param;

        } else {
            width /= 1 + 1 * param;
        }

        // The offset is returned negated, so a depth of 0.2 is stored as -0.2.
        return -width;
    }

    private void scaleSize() {
        // Needs size to be set, which update() guarantees by calling this only for charts with
        // axes. A horizontal chart scales the width by the projection's height scale.
        Projection3D dim = getCoordinates().getOwnerView().getProjection();
        double sizeX = size.getWidth();
        double sizeY = size.getHeight();

        sizeX *= getChart().isHorizontal() ? dim.getHeightScale() : 
                dim.getWidthScale();
        sizeY *= dim.getDepthScale();

        size.setWidth(sizeX);
        size.setHeight(sizeY);
    }

    private void offsetPosition(CoordinateValue pos, double value) {
        if (getChart().isBar()) {
            // Bars shift along Y when the type 0 axis has orientation 1, and along X otherwise.
            boolean flipped = getPlot().getAxis((byte) 0).getOrientation() == 1;

            if (flipped) {
                pos.setY(computeStart(pos.getY(), value));
    
            } else {
                pos.setX(computeStart(pos.getX(), value));
            }
        }

        if (getChart().is3D()) {
            // For 3D charts the position must be a GridCoordinate. Its z is shifted by half the
            // stored depth offset.
            GridCoordinate coord = (GridCoordinate) pos;
            coord.setZ(centerOffset(coord.getZ()));
        }
    }

    private double computeStart(double start, double relOffset) {
        ChartModel chart = getChart();
        ChartAxis catAxis = getPlot().getAxis((byte) 0);
        short gap = ((BarChartRecord) getChartData().getChartType()).getGap();
        int clusterCount = getSeriesCount();

        if (chart.is3D()){
            gap = (chart.isStacked() || chart.isPercentStacked()) ? (short) -100 :
                    0;
        }

        // With a width of 0.1, 3 series and gap 50, totalWidth is 0.3 + 0.1*0.5*2 = 0.4. Series 1
        // then starts at start - 0.2 + 0.15, that is start - 0.05.
        double totalWidth = size.getWidth() * clusterCount +
                size.getWidth() * (gap / 100.) * (clusterCount - 1);

        if (catAxis.isReversed()) {
            start = start + totalWidth / 2 - 
                    (size.getWidth() + size.getWidth() * (gap / 100.)) * relOffset;

        } else {
            start = start - totalWidth / 2 +
                    (size.getWidth() + size.getWidth() * (gap / 100.)) * relOffset;
        }

        // On a reversed axis the series step backwards from the far end. Subtracting one width
        // keeps the returned value at the element's lower edge.
        if (catAxis.isReversed()) {
            start = start - size.getWidth();
        }

        return start;
    }

    private double centerOffset(double start) {
        // Because the stored height is negative, a height of -0.2 moves z from 1.0 to 1.1.
        return start - size.getHeight() / 2.;
    }

    /**
     * Only meaningful after update(). Returns null for points that were skipped or excluded.
     */
    public CoordinateValue getPosition(int series, int category) {
        return positions[series][category];
    }

    public CoordinateValue getAltPosition(int series, int category) {
        if (altPositions == null)
            return null;
        return altPositions[series][category];
    }

    /**
     * Reads size, which exists only after init() on a chart with axes.
     */
    public double getWidth() {
        return size.getWidth();
    }

    public double getHeight() {
        return size.getHeight();
    }

    protected ChartDocument2 getChartData() {
        return getChart().getDocument();
    }

    protected int getCategoryCount() {
        return getChart().getCategoryCount();
    }

    protected int getSeriesCount() {
        return getChart().getSeriesCount();
    }
    
    protected ChartModel getChart() {
        return owner.getParent();
    }

    protected ChartItemView getPlot() {
        // The plot view is found two parents above the chart model.
        return (ChartItemView) getChart().getParent().getParent();
    }

    protected CoordinateSystem getCoordinates() {
        ChartItemView plot = getPlot();

        return plot.getCoordinateSystem();
    }

    protected CoordinateValue getLowerPosition() {
        double lowerUserVal = getPlot().getAxis((byte) 1).getCrossValue();
        boolean isLogAxis = getPlot().getAxis((byte) 1).isLogScale();

        if (isLogAxis) {
            // On a log axis the cross value is raised back to a plain value, so 2 becomes 100
            // before the coordinate conversion.
            lowerUserVal = Math.pow(10, lowerUserVal);
        }

        CoordinateSystem coordSystem = getCoordinates();

        return coordSystem.toAxisCoordinate((byte) 1, lowerUserVal);
    }

    protected CoordinateValue getUpperPosition() {
        double zero = 0d;
        CoordinateSystem coordSystem = getCoordinates();

        // The upper position is always the type 1 axis coordinate of value 0.
        return coordSystem.toAxisCoordinate((byte) 1, zero);
    }

    protected Point2D getLowerPoint() {
        return getCoordinates().toPoint(getLowerPosition());
    }

    protected Point2D getUpperPoint() {
        return getCoordinates().toPoint(getUpperPosition());
    }

    protected CoordinateValue[][] getPositions() {
        return positions;
    }

    public ChartContext2 getChartController() {
        return owner;
    }

    public void setOwner(ChartContext2 owner) {
        this.owner = owner;
    }

    protected short getFormatPrecision() {
        // try the default series format first
        ChartSeries serie = getChartData().getSeriesDefaults();

        // The series-default format wins. When point or category precision is needed, the larger
        // of its precision and the maximum over all points is returned, so a default of 1 and one
        // point at 3 give 3.
        if (serie != null && serie.getFormat() != null) {
            if (getChart().needsPointPrecision() || getChart().needsCategoryPrecision()) {
                return (short) Math.max(serie.getFormat().getPrecision(), getMaxPrecision());
                
            } else {
                return serie.getFormat().getPrecision();
            }
        }

        // then the first series...
        serie = getChart().getSeries(0, -1);

        if (serie != null && serie.getFormat() != null) {
            // The first series' format is the fallback, and 0 is returned when neither format
            // exists.
            return serie.getFormat().getPrecision();
        }

        return (short) 0;

    }

    protected short getMaxPrecision() {
        short fc = 0;
        FormatRecord format = null;

        ChartDataAccess access = getChart().getDataAccess();
        ChartModel formats = getChart();

        for (int series = 0; series < access.getSeriesCount(); series++) {
            // The exclusion check sits in the loop condition, so excluded series contribute
            // nothing. Points without a format are skipped, and the result never drops below 0.
            for (int cat = 0; !access.isExcluded(series) && cat < access.getPointCount(series); cat++) {
                ChartSeries serie = formats.getSeries(series, cat);

                if (serie == null || serie.getFormat() == null)
                    continue;

                if (fc < serie.getFormat().getPrecision()) {
                    fc = serie.getFormat().getPrecision();
                }
            }

        }

        return fc;
    }

    protected boolean isOverlapped() {
        // The overlap flag comes from the PlotView two parents above the plot.
        return ((PlotView)getPlot().getParent().getParent()).isOverlapped();
    }

    protected boolean isPrimaryEnabled() {
        // Returns whether the type 0 axis is reversed, and false when that axis is absent.
        if (getPlot().getAxis((byte) 0) == null){
            return false;
        }

        return getPlot().getAxis((byte) 0).isReversed();
    }

    protected boolean isSecondaryEnabled() {
        // Returns whether the type 2 axis is reversed, and false when that axis is absent.
        if (getPlot().getAxis((byte) 2) == null){
            return false;
        }

        return getPlot().getAxis((byte) 2).isReversed();
    }

}

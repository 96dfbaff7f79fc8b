package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.ChartBitmapData;
import com.tf.cvcalc.doc.chart.rec.SeriesFormat;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeInfo;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartElementPath;
import com.tf.cvcalc.view.chart.ctrl.ChartModel;
import com.tf.cvcalc.view.chart.ctrl.LabelElement;
import com.tf.cvcalc.view.chart.ctrl.SectorElement;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.PieSliceGeometry;
import com.tf.cvcalc.view.chart.ctrl.util.PieSliceShape;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * Renders a pie whose split-off slices are drawn as a secondary pie or as a
 * stacked bar beside it.
 */
public class DoughnutRenderer extends ChartRenderer {

    // Label locations
    public static final byte LABEL_NONE = 0;

    public static final byte LABEL_INSIDE = 1;

    public static final byte LABEL_OUTSIDE = 2;

    public static final byte LABEL_BEST_FIT = 3;

    // Label positions
    public static final byte POS_LEFT = 0;

    public static final byte POS_CENTER = 1;

    public static final byte POS_RIGHT = 2;

    /**Slices of the main pie; the last entry holds the total of the split-off slices.*/
    private SliceEntry[] innerSlices;

    /**Slices split off into the secondary pie or bar.*/
    private SliceEntry[] outerSlices;

    /**Bounds of the main pie.*/
    private Rectangle pieBounds;

    /**Bounds of the secondary pie or bar.*/
    private Rectangle labelBounds;

    /**
     * Creates a renderer for the given chart context.
     * @param context - The chart context.
     */
    public DoughnutRenderer(ChartContext2 context) {

        super(context);
    }

    @Override
    public void render() {

        updateLayout();
    }

    /**
     * Splits the slices, lays out both parts and adds their elements.
     */
    private void updateLayout() {

        loadSlices();
        computeBounds();
        computeSectors();
        drawHole();

    }

    /**
     * When no slice is split off, adds a single element for the empty secondary part:
     * the bar bounds, or a circle shrunk by the default explosion.
     */
    private void drawHole() {

        // A placeholder is drawn only when nothing was split off.
        if (outerSlices != null && outerSlices.length != 0) {
            return;
        }

        ChartModel chartModel = getChart();
        ChartElementPath elementPath;

        // Type 2 is the stacked bar (see computeSectors); the placeholder then fills the whole bar
        // bounds.
        if (getChartType().getSecondaryType() == 2) {
            elementPath = new ChartElementPath(
                    chartModel.getSeries(0, innerSlices.length), getChartController());
            elementPath.setShape(labelBounds);
        } else {

            short percent = 0;
            if (getChartData().getSeriesDefaults() != null
                    && getChartData().getSeriesDefaults().getSeriesFormat() != null) {
                percent = getChartData().getSeriesDefaults().getSeriesFormat().getExplosion();
            }

            // The circle is shrunk so that it plus its explosion fits the bounds: width 100 with
            // explosion 25 gives a diameter of 80.
            float diameter = labelBounds.width / (1 + (percent / 100.0f));

            elementPath = new ChartElementPath(
                    chartModel.getSeries(0, innerSlices.length), getChartController());
            elementPath.setShape(new Ellipse2D.Float(labelBounds.x
                    + ((labelBounds.width - diameter) / 2.0f), labelBounds.y
                    + ((labelBounds.height - diameter) / 2.0f), diameter, diameter));
        }
        elementPath.setStyle(0);
        elementPath.setOrder(innerSlices.length);
        // add it to the chart controller
        getChartController().addElement(elementPath);
    }

    /**
     * Returns ChartTypeInfo.
     * @return ChartTypeInfo
     */
    private ChartTypeInfo getChartType() {

        return getChartData().getChartType();
    }

    /**
     * Adds the elements of the main pie and of the secondary pie or bar.
     */
    private void computeSectors() {

        ChartTypeInfo typeInfo = getChartType();

        layoutSectors(innerSlices, pieBounds, false);

        // Type 2 stacks the split-off slices as bar segments; any other type draws them as a
        // second pie.
        if (typeInfo.getSecondaryType() == 2) {
            layoutOuterLabels(outerSlices, labelBounds);
        } else {
            layoutSectors(outerSlices, labelBounds, true);
        }
    }

    /**
     * Computes the bounds of the main pie and of the secondary part, considering gap and size.
     */
    private void computeBounds() {

        Rectangle rect = getChart().getContext().getView().getPlotArea()
                .getBounds();
        ChartTypeInfo typeInfo = getChartType();
        float gapScale = typeInfo.getGapWidth() / 100f;
        float labelScale = typeInfo.getSecondarySize() / 100f;

        int diameter;
        int labelSize;
        int gapWidth;

        boolean isOfPie = typeInfo.getSecondaryType() == 2;

        // compute gap & label width
        int height = rect.height;
        diameter = height;
        // Sizes are fractions of the plot height. With height 200, size 75 and gap 100: type 2
        // gives a bar 75 wide with a gap of 50, total 325; other types give a pie of 150 with a
        // gap of 100, total 450.
        labelSize = isOfPie ? (int) ((height / 2f) * labelScale) : (int) (height * labelScale);
        gapWidth = isOfPie ? (int) ((height / 4f) * gapScale) : (int) ((height / 2f) * gapScale);

        // compute ideal width
        int totalWidth = height + gapWidth + labelSize;

        // fit width
        if (totalWidth > rect.width) {
            // Shrinks everything proportionally to fit the plot width. A total of 450 in a width
            // of 300 gives scale 0.667 and a diameter of 133.
            float scale = (float) rect.width / totalWidth;
            diameter = (int) (rect.height * scale);
            height = diameter;
            // recompute gap & label width
            labelSize = isOfPie ? (int) ((height / 2) * labelScale) : (int) (height * labelScale);
            gapWidth = isOfPie ? (int) ((height / 4) * gapScale) : (int) ((height / 2) * gapScale);

            // recompute ideal width
            totalWidth = height + gapWidth + labelSize;
        }

        // compute start pos of both sectors & labels
        int sx = (rect.width - totalWidth) / 2;
        int sy = (rect.height - diameter) / 2;

        // set pie bounds
        int sliceX = sx;
        int sliceY = sy;
        pieBounds = new Rectangle(sliceX, sliceY, diameter, diameter);

        // set label bounds
        int labelX = sliceX + height + gapWidth;
        int labelY = sy;
        if (isOfPie) {
            // The bar is labelSize wide and twice that tall, centred vertically on the main pie.
            labelY = (int) ((pieBounds.height - labelSize * 2) / 2f) + labelY;
            labelBounds = new Rectangle(labelX, labelY, labelSize, labelSize * 2);
        } else {
            // The secondary pie is square and centred vertically on the main pie.
            labelY = (int) ((pieBounds.height - labelSize) / 2f) + labelY;
            labelBounds = new Rectangle(labelX, labelY, labelSize, labelSize);

        }
    }

    /**
     * Returns labelstep.
     * @param chartModel
     * @return labelstep
     */
    public static short getLabelStep(ChartModel chartModel) {

        // One third of the points, rounded up; 7 points give 3. Auto split moves this many points
        // from the end.
        return (short) Math.ceil(chartModel.getDataAccess().getPointCount(0) / 3f);
    }

    /**
     * Returns start value.
     * @param chartModel
     * @return start value
     */
    public static double getStartValue(ChartModel chartModel) {

        Double[] numbers = ChartMath.toDoubleArray(chartModel.getDataAccess().getSeriesData((byte) 0,
                0));
        short step = getLabelStep(chartModel);
        // Reads the point at the label step, counting from 1, so a step of 3 reads index 2; a step
        // of 0 reads index 0.
        Double start = numbers[step > 0 ? step - 1 : step];

        return Math.abs(start == null ? 0 : start.doubleValue());
    }

    public static short getRatioPercent(ChartModel chartModel) {

        ChartDataAccess chdata = chartModel.getDataAccess();
        // Percentage of the series-0 total, truncated by the cast: 25 of 200 gives 12.5, returned
        // as 12.
        short ratio = (short) Math.abs(getStartValue(chartModel) / chdata.getTotal(0) * 100.0F);
        return ratio;
    }

    /**
     * Splits this chart's slices into the main pie and the secondary part.
     */
    private void loadSlices() {

        SliceSplit split = splitSlices(getChart());
        // An unknown split type returns null, and the slice fields are left unchanged.
        if (split != null) {
            innerSlices = split.inner;
            outerSlices = split.outer;
        }
    }

    /**
     * 
     * @param chartModel passed to internal method
     * @return  value of last slice
     */
    public static double getLastSliceValue(ChartModel chartModel) {

        SliceSplit split = splitSlices(chartModel);
        if (split != null) {
            SliceEntry[] inners = split.inner;
            // The last inner entry is the combined total of the split-off slices.
            return inners == null || inners.length == 0 ? 0 : inners[inners.length - 1].value;
        } else {
            return 0;
        }
    }

    /**
     * Returns all slices split into the main pie and the secondary part.
     * @param chartModel
     * @return the split slices, or null for an unknown split type
     */
    private static SliceSplit splitSlices(ChartModel chartModel) {

        ChartTypeInfo typeInfo = chartModel.getDocument()
                .getChartType();

        SliceSplit split = null;
        if (typeInfo.isAutoSplit()) {
            split = splitByCount(chartModel, getLabelStep(chartModel));
        } else {
            switch (typeInfo.getSplitType()) {
                case 0:
                    split = splitByCount(chartModel, typeInfo.getSplitCount());
                    break;
                case 1:
                    split = splitByThreshold(chartModel, typeInfo.getSplitValue());
                    break;
                case 2:
                    split = splitByPercent(chartModel, typeInfo.getSplitPercent());
                    break;
                case 3:
                    split = splitByBitmask(chartModel);
                    break;
            }
        }

        return split;
    }

    /**
     * Moves the last num points into the secondary part.
     * @param chartModel passed to internal method
     * @param num Number of points to be moved, taken from the end of the series.
     * @return  the list of slice sectors
     */
    private static SliceSplit splitByCount(ChartModel chartModel, short num) {

        ChartDataAccess chdata = chartModel.getDataAccess();
        int size = chdata.getPointCount(0);
        short split = num;

        // A count larger than the number of points moves every point.
        if (size - split < 0) {
            split = (short) size;
        }
        SliceSplit result = new SliceSplit();
        // One extra slot holds the total of the moved points. With 5 points and num 2, inner is
        // {0, 1, 2, others} and outer is {3, 4}.
        result.inner = new SliceEntry[size - split + 1];
        result.outer = new SliceEntry[split];

        double othersTotal = 0;
        int k = 0;
        for (int i = size - split; i < size; i++) {
            double value = chdata.isMissing(0, i) ? 0 : chdata.getValue(
                    (byte) 0, 0, i);
            SliceEntry s = new SliceEntry(i, value);
            result.outer[k++] = s;
            // Outer entries keep their signed values, but the total adds their magnitudes.
            othersTotal += Math.abs(chdata.isMissing(0, i) ? 0 : chdata.getValue((byte) 0, 0, i));
        }
        for (int i = 0; i < size - split; i++) {
            double value = chdata.isMissing(0, i) ? 0 : chdata.getValue(
                    (byte) 0, 0, i);
            SliceEntry s = new SliceEntry(i, value);
            result.inner[i] = s;
        }
        // add others
        result.inner[result.inner.length - 1] = new SliceEntry(size, othersTotal);

        return result;
    }

    /**
     * Splitting the chart data by value. Take out all series points that are less than the 
     * cut-off threshold.  Move them into one bucket = 'others'.
     * @param chartModel passed create ChartModel 
     * @param value minimum Value for inclusion in the pie
     * @return the split of values
     */
    private static SliceSplit splitByThreshold(ChartModel chartModel, double value) {

        ChartDataAccess chdata = chartModel.getDataAccess();
        int size = chdata.getPointCount(0);
        int count = 0;
        double othersTotal = 0;
        double total = 0;
        for (int j = 0; j < size; j++) {
            double v = chdata.isMissing(0, j) ? 0 : chdata.getValue(
                    (byte) 0, 0, j);
            // Points strictly below the threshold move, and missing points count as 0. The second
            // pass must use the same test, or the sizes from this pass will not match.
            if (value > v) {
                count++;
                othersTotal += Math.abs(v);
            }
        }

        SliceSplit result = new SliceSplit();
        result.inner = new SliceEntry[size - count + 1];
        result.outer = new SliceEntry[count];

        int oi = 0, ii = 0;
        for (int i = 0; i < size; i++) {
            double v = chdata.isMissing(0, i) ? 0 : chdata.getValue(
                    (byte) 0, 0, i);
            SliceEntry s = new SliceEntry(i, v);

            if (value > v) {
                result.outer[oi++] = s;
            } else {
                result.inner[ii++] = s;
            }
        }

        // add others
        result.inner[result.inner.length - 1] = new SliceEntry(size, othersTotal);

        return result;
    }

    /**
     * Splitting the chart data by percent. Take out all slices that are less than
     * the cut-off percent. Put them into a single group, 'others'.
     * @param chartModel
     * @param percent The minimum percent value for inclusion in the pie
     * @return the split of values
     */
    private static SliceSplit splitByPercent(ChartModel chartModel, short percent) {

        ChartDataAccess chdata = chartModel.getDataAccess();
        int size = chdata.getPointCount(0);
        int count = 0;
        double othersTotal = 0;

        double total = chdata.getTotal(0);

        for (int j = 0; j < size; j++) {
            double v = chdata.isMissing(0, j) ? 0 : chdata.getValue(
                    (byte) 0, 0, j);
            // Same rule as the threshold split, applied to each point's share of the series total;
            // the second pass must repeat this exact test.
            if (v / total * 100 < percent) {
                count++;
                othersTotal += Math.abs(v);
            }
        }

        SliceSplit result = new SliceSplit();
        result.inner = new SliceEntry[size - count + 1];
        result.outer = new SliceEntry[count];

        int oi = 0, ii = 0;

        for (int i = 0; i < size; i++) {
            double v = chdata.isMissing(0, i) ? 0 : chdata.getValue(
                    (byte) 0, 0, i);
            SliceEntry s = new SliceEntry(i, v);
            if (v / total * 100 < percent) {
                result.outer[oi++] = s;
            } else {
                result.inner[ii++] = s;
            }
        }

        // add others
        result.inner[result.inner.length - 1] = new SliceEntry(size, othersTotal);

        return result;
    }

    /**
     * Splits the slices by the bitmask stored with the chart; points whose bit is set
     * go to the secondary part.
     * @param chartModel
     * @return the split of values
     */
    private static SliceSplit splitByBitmask(ChartModel chartModel) {

        ChartBitmapData bitmask = chartModel.getDocument()
                .getSplitBitmap();
        ChartDataAccess chdata = chartModel.getDataAccess();

        int size = chdata.getPointCount(0);
        short byteCount = bitmask.getBitCount();
        byte[] bitmap = bitmask.getBits();

        // find out size
        int inCount = 0, ouCount = 0;
        double othersTotal = 0;
        {
            // byteCount holds a number of bits; this is the index of the last byte. Twelve bits
            // give two bytes, so the index is 1.
            int ll = (int) Math.ceil(byteCount / 8f) - 1;
            byte x = (byte) 1;
            byte b = bitmap[ll];
            // Walks from the last point backwards, starting at the lowest bit of the last byte.
            // With 12 points, point 11 uses bit 0 of byte 1, point 4 uses bit 7 of byte 1, and
            // point 3 uses bit 0 of byte 0.
            for (int i = size - 1; i >= 0; i--) {
                // a set bit moves the point to the secondary part
                if ((byte) (x & b) == x) {
                    inCount++;
                    othersTotal += Math.abs(chdata.isMissing(0, i) ? 0 : chdata.getValue(
                            (byte) 0, 0, i));
                    // ... otherwise it stays in the main pie
                } else {
                    ouCount++;
                }

                // after the top bit, move to the previous byte in the bitmask
                if (x == (byte) 0x80 && ll > 0) {
                    b = bitmap[--ll];
                }
                // move to the next 'bit'
                x = x == (byte) 0x80 ? 1 : (byte) (x << 1);
            }
        }
        // split data into two buckets
        SliceSplit result = new SliceSplit();
        result.inner = new SliceEntry[ouCount + 1];
        result.outer = new SliceEntry[inCount];
        // Both arrays are filled back to front because the loop runs from the last point, so each
        // ends up in series order. The last inner slot stays reserved for the total.
        int oi = result.inner.length - 2;
        int ii = result.outer.length - 1;
        {
            int ll = (int) Math.ceil(byteCount / 8f) - 1;
            byte x = (byte) 1;
            byte b = bitmap[ll];
            // This loop must follow exactly the same bit walk as the counting loop above, or the
            // array sizes will not match.
            for (int i = size - 1; i >= 0; i--) {

                double v = chdata.isMissing(0, i) ? 0 : chdata.getValue(
                        (byte) 0, 0, i);
                SliceEntry s = new SliceEntry(i, v);

                // a set bit moves the point to the secondary part
                if ((byte) (x & b) == x) {
                    result.outer[ii--] = s;
                } else {
                    result.inner[oi--] = s;
                }

                // after the top bit, move to the previous byte in the bitmask
                if (x == (byte) 0x80 && ll > 0) {
                    b = bitmap[--ll];
                }
                // move to the next 'bit'
                x = x == (byte) 0x80 ? 1 : (byte) (x << 1);
            }
        }

        // add others
        result.inner[result.inner.length - 1] = new SliceEntry(size, othersTotal);

        return result;
    }

    /**
     * Returns total value of all slices in the given array.
     * @param slices
     * @return total value of all slices in the given array.
     */
    private double getTotalValue(SliceEntry[] slices) {

        if (slices == null) {
            return 0;
        }

        double total = 0;
        for (int i = 0; i < slices.length; i++) {
            // Magnitudes are used, so negative values still take up angle and height.
            total += Math.abs(slices[i].value);
        }
        return total;
    }

    /**
     * Computes the starting angle of a pie. If inner is set, the first slice is centred
     * at 270 degrees; otherwise the last slice is centred at 90 degrees.
     * @param entries
     * @param inner
     * @return the starting angle(degree)
     */
    private short getStartAngle(SliceEntry[] entries, boolean inner) {

        // Degrees per unit. With a total of 200 and a first value of 50, the factor is 1.8 and the
        // start is 270 - 45 = 225.
        double factor = 360 / getTotalValue(entries);
        if (inner) {
            // The main pie centres its last entry, the total of the split-off part, at 90 degrees;
            // the secondary pie centres its first slice at 270.
            return (short) (270 - (factor * entries[0].value) / 2);
        }
        return (short) (90 + (factor * entries[entries.length - 1].value) / 2);
    }

    /**
     * Adds one sector element per slice, laid out as a pie within the given bounds.
     * @param slices passed to internal methods
     * @param bounds passed to internal methods
     * @param reverse passed to internal methods
     */
    private void layoutSectors(SliceEntry[] slices, Rectangle bounds, boolean reverse) {

        if (slices == null || slices.length == 0) {
            return;
        }

        PieSliceShape slice = null;
        PieSliceGeometry pie = null;
        double f = 0.0D;
        double rot = 0.0D;
        // Degrees per unit of magnitude, so the slices add up to 360.
        double radstorot = 360D / getTotalValue(slices);
        short style = getFormatPrecision();

        pie = new PieSliceGeometry(bounds, style);
        pie.setFirstSlice(this.getStartAngle(slices, reverse));
        pie.layout();

        for (int i = 0; i < slices.length; i++) {
            ChartSeries ser = getChart().getSeries(0, slices[i].index);
            SeriesFormat f0 = ser != null ? ser.getSeriesFormat() : null;
            // Uses the series' own explosion when it has a format, otherwise the format precision.
            short shape = f0 != null ? f0.getExplosion() : style;

            // add a sector
            double rotation = Math.abs(slices[i].value) * radstorot;
            slice = pie.createSliceShape(rot, rotation, shape, i);

            // The sector's reversed flag is the opposite of this method's reverse flag.
            addSectorElement(slice, 0, slices[i].index, !reverse);

            // move on
            rot += rotation;
        }
    }

    /**
     * Stacks one bar segment per slice inside the given bounds, each sized by its value.
     * @param slices List of all slices with values
     * @param bounds The overall bounding box for all slices
     */
    private void layoutOuterLabels(SliceEntry[] slices, Rectangle bounds) {

        // Pixels per unit. Heights are truncated, so the stack can fall a little short: height 200
        // and three equal values give 66 each, totalling 198.
        double verToY = bounds.height / this.getTotalValue(slices);

        // bound the series
        int y = bounds.y;
        for (int i = 0; i < slices.length; i++) {

            int height = (int) (verToY * Math.abs(slices[i].value));

            addLabelElement(new Rectangle(bounds.x, y, bounds.width, height), 0, slices[i].index);

            y += height;
        }
    }

    /**
     * Adds sector into chart
     * @param slice Pie slice shape data
     * @param seriesIndex
     * @param index category index
     * @param reverse flag passed on to the sector element
     */
    private void addSectorElement(PieSliceShape slice, int seriesIndex, int index, boolean reverse) {

        Shape path = slice.getOutline();

        // add to the chart controller
        ChartSeries ser = getChart().getSeries(seriesIndex, index);
        SectorElement sector = new SectorElement(ser, getChartController());

        // register the index
        sector.setShape(seriesIndex, index, path);
        sector.setType((byte) 4);
        // set some parameters
        sector.setAngleStart(slice.getAngleStart());
        sector.setAngleExtent(slice.getAngleExtent());
        sector.setOffset(slice.getExplosion());
        sector.setAnchorPoints(slice.getAnchorPoints());
        sector.setReversed(reverse);

        getChartController().addElement(sector);
    }

    /**
     * Add a label element for the given region.
     *
     * @param bound region of the element
     * @param seriesIndex
     * @param index category index
     */
    private void addLabelElement(Rectangle bound, int seriesIndex, int index) {

        // to the chart controller
        ChartSeries ser = getChart().getSeries(seriesIndex, index);
        LabelElement label = new LabelElement(ser, getChartController());

        // set
        label.setShape(seriesIndex, index, bound);
        label.setReversed(false);
        getChartController().addElement(label);
    }
}

/*
 * Lays out a pie from the first series, giving each category's absolute value an angular width of
 * the value times 360 divided by the data total. A slice geometry helper turns each width into
 * shapes, which are added to the controller as up to five sector elements of different subtypes
 * per slice. For 3D pies, onDataChanged then takes every controller element, sorts them by subtype
 * and anchor height, and adds them back in that order. This means render() must run first.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.FormatRecord;
import com.tf.cvcalc.doc.chart.rec.View3DRecord;
import com.tf.cvcalc.doc.chart.rec.charttype.PieChartRecord;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.DataPointValue;
import com.tf.cvcalc.view.chart.ctrl.SectorElement;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.PieSliceGeometry;
import com.tf.cvcalc.view.chart.ctrl.util.PieSliceShape;

import java.awt.Rectangle;
import java.util.ArrayList;

public class PieRenderer extends ChartRenderer {

    public PieRenderer(ChartContext2 owner) {
        super(owner);
    }

    @Override
    public void render() {
        layoutPie();
    }

    @Override
    public void onDataChanged() {
        // 2D pies keep the order the elements were added in.
        if (!getChart().is3D()) {
            return;
        }

        ChartContext2 controller = getChartController();
        int range = controller.getElementCount();
        // The elements are copied out first, because the controller is cleared before they are
        // added back.
        ArrayList stack = new ArrayList(range);

        for (int i = 0; i < range; i++) {
            stack.add(controller.getElementAt(i));
        }

        // bubble sort into drawing order
        int n = range;
        int newn;
        // This is a bubble sort in which n shrinks to the position of the last swap, and it stops
        // after a pass with no swaps. Pairs that compare as 0 keep their order. Every element must
        // be a SectorElement.
        do {
            newn = 0;
            for (int i = 1; i < n; i++) {
                SectorElement prev = (SectorElement) stack.get(i - 1);
                SectorElement next = (SectorElement) stack.get(i);

                int comparison = compareSlices(prev, next);

                // A result of 1 (named KEEP) moves first behind second. Results of -1 and 0 leave
                // the pair as it is.
                if (comparison > 0) {
                    stack.set(i - 1, next);
                    stack.set(i, prev);
                    newn = i;
                }
            }

            n = newn;

        } while (n != 0);

        getChartController().removeAllElements();
        for (int i = 0; i < stack.size(); i++) {
            SectorElement slice = (SectorElement) stack.get(i);
            getChartController().addElement(slice);
        }
    }

    /**
     * Subtype 4 outlines sort after all other subtypes. Subtypes 2 and 3 sort after 0 and 1.
     * Within either group, the element with the larger anchor y moves later, and any other subtype
     * pairing compares as 0.
     */
    private int compareSlices(SectorElement first, SectorElement second) {
        final int FLIP = -1;
        final int KEEP = 1;
        final int SAME = 0;

        if (first.getSubtype() == 4) {
            return KEEP;

        } else if (second.getSubtype() == 4) {
            return FLIP;

        } else if (first.getSubtype() == 2
                || first.getSubtype() == 3) {
            if (second.getSubtype() == 2
                    || second.getSubtype() == 3) {

                return isAbove((DataPointValue) first, (DataPointValue) second) ? KEEP : FLIP;

            } else {
                return KEEP;
            }
        } else if (first.getSubtype() == 0
                || first.getSubtype() == 1) {

            if (second.getSubtype() == 0
                    || second.getSubtype() == 1) {
                return isAbove((DataPointValue) first, (DataPointValue) second) ? KEEP : FLIP;

            } else {
                return FLIP;
            }

        }

        return SAME;
    }

    private boolean isAbove(DataPointValue first, DataPointValue second) {
        // Only the anchor y values are compared. Equal values count as not above, which yields -1
        // and no swap.
        double val1 = first.getAnchorPoint().y;
        double val2 = second.getAnchorPoint().y;

        return val1 > val2;
    }

    protected void layoutPie() {
        ChartDataAccess dataAccess = getChart().getDataAccess();

        // An empty data set adds no elements at all.
        if (dataAccess.isEmpty()) {
            return;
        }

        PieChartRecord chartType;

        if (getChartData().hasPieType()) {
            // A fresh PieChartRecord supplies the settings when the document has no pie type.
            chartType = (PieChartRecord) getChartData().getChartType();
        } else {
            chartType = new PieChartRecord();
        }

        SectorElement graphic = null;
        DataPointValue label = null;
        // Only series 0 is drawn, and its total under index 0 sets the angular scale.
        final int CAT_INDEX = 0;
        final int SERIES_INDEX = 0;
        double placement = 0d;
        double offset = 0d;
        double width = 0d;
        double maxDistance = 0d;
        double scaleFactor = 360d;
        // A total of 200 gives 1.8 degrees per unit, so a value of 50 spans 90 degrees.
        double factor = scaleFactor / dataAccess.getTotal(CAT_INDEX);
        short defPrec = getFormatPrecision();
        int sliceCount = 0;

        Rectangle bounds = ((ChartItemView) getChart().getParent().getParent()).getPlotArea().getBounds();
        // Only the plot area's size is used; the origin is moved to 0,0.
        Rectangle adjPlotArea = new Rectangle(0, 0, bounds.width, bounds.height);

        PieSliceGeometry manager = new PieSliceGeometry(adjPlotArea, defPrec);
        manager.setFirstSlice(chartType.getFirstSliceAngle());

        if (getChart().is3D()) {
            View3DRecord doughnut = getChartData().getView3D();
            // 3D pies replace the first-slice angle with the rotation, and pass elevation and
            // height as the inner radius and gap width.
            manager.setFirstSlice(doughnut.getRotation());
            manager.setInnerRadius(doughnut.getElevation());
            manager.setGapWidth(doughnut.getHeight());
        }

        manager.layout();

        // traverse the points of the first series
        for (int cat = 0; cat < dataAccess.getPointCount(SERIES_INDEX); cat++) {
            ChartSeries series = getChart().getSeries(SERIES_INDEX, cat);
            FormatRecord format = null;

            if (series != null) {
                format = series.getFormat();
            }

            short precision;

            if (format != null) {
                precision = format.getPrecision();
            } else {
                precision = defPrec;
            }

            Double logicalSize = dataAccess.getAxisValue((byte) 0, SERIES_INDEX, cat);
            // A missing value gives a zero-width slice, which is still created and added.
            width = logicalSize != null ? 
                    Math.abs(logicalSize.doubleValue()) : 0;
            
            double finalWidth = width * factor;
            PieSliceShape slices = manager.createSliceShape(placement, finalWidth, precision, cat);
            
            addSlice(SERIES_INDEX, cat, slices);

            // Each slice starts where the previous one ended, so widths of 90 and 45 start the
            // third slice at 135.
            placement += finalWidth;
        }
    }

    /**
     * Always adds the outline as subtype 4 with its arc, center, label anchor and bounds. The
     * other four shapes are added only when the geometry helper provides them, in the order
     * subtypes 2, 3, 0, 1, and carry only their shape.
     */
    protected void addSlice(int series, int category, PieSliceShape pieSpec) {
        ChartSeries serie = getChart().getSeries(series, category);
        SectorElement el;
        SectorElement el2;

        el = new SectorElement(serie, getChartController());
        el.setShape(series, category, pieSpec.getOutline());
        el.setSubtype((byte) 4);
        el.setArc(pieSpec.getArc());
        el.setCenter(pieSpec.getCenter());
        el.setLabelAnchor(pieSpec.getLabelAnchor());
        el.setBounds(pieSpec.getBounds());
        getChartController().addElement(el);

        if (pieSpec.getTertiaryShape() != null) {
            el2 = new SectorElement(serie, getChartController());
            el2.setShape(series, category, pieSpec.getTertiaryShape());
            el2.setSubtype((byte) 2);
            getChartController().addElement(el2);
        }

        if (pieSpec.getQuaternaryShape() != null) {
            el2 = new SectorElement(serie, getChartController());
            el2.setShape(series, category, pieSpec.getQuaternaryShape());
            el2.setSubtype((byte) 3);
            getChartController().addElement(el2);
        }

        if (pieSpec.getPrimaryShape() != null) {
            el2 = new SectorElement(serie, getChartController());
            el2.setShape(series, category, pieSpec.getPrimaryShape());
            el2.setSubtype((byte) 0);
            getChartController().addElement(el2);
        }

        if (pieSpec.getSecondaryShape() != null) {
            el2 = new SectorElement(serie, getChartController());
            el2.setShape(series, category, pieSpec.getSecondaryShape());
            el2.setSubtype((byte) 1);
            getChartController().addElement(el2);
        }
    }

}

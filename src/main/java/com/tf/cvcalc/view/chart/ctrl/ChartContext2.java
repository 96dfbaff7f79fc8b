package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartDocument2;
import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateValue;
import com.tf.cvcalc.view.chart.ctrl.render.ChartRenderer;
import com.tf.cvcalc.view.chart.ctrl.render.RendererFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of a chart model (data point elements, or the polygons of a 3-D chart)
 * and the renderer that makes them.
 */
public class ChartContext2 implements ChartItem {
    private final ChartModel parent;
    private final List<Object> elements = new ArrayList<Object>();
    private ChartRenderer renderer;

    public ChartContext2(ChartModel parent) {
        this.parent = parent;
    }

    public ChartModel getParent() {
        return parent;
    }

    /** The chart group format the renderer draws. */
    public ChartDocument2 getModel() {
        return parent.getDocument();
    }

    /** The renderer for the chart type, made on first use. */
    public ChartRenderer getRenderer() {
        // The renderer is made once and kept. removeAllElements clears the elements but leaves it.
        if (renderer == null) renderer = RendererFactory.createRenderer(this);
        return renderer;
    }

    /** The chart item (plot of one chart group) the model belongs to. */
    public ChartItemView getOwner() {
        // The model's parent is the model list, and the list's parent is the item.
        return (ChartItemView) parent.getParent().getParent();
    }

    public ChartItemView getView() {
        return getOwner();
    }

    public ChartGroup getGroup() {
        return (ChartGroup) getOwner().getModel();
    }

    public void addElement(DataPointValue element) {
        // Elements and sectors share one list in the order they are added.
        elements.add(element);
    }

    public void addItem(SectorElement element) {
        elements.add(element);
    }

    public List<Object> getElements() {
        return elements;
    }

    /** The polygons of a 3-D chart: they are its elements. */
    public List<Object> getPolygons() {
        // The same list as getElements.
        return elements;
    }

    public int getElementCount() {
        return elements.size();
    }

    public Object getElementAt(int i) {
        return elements.get(i);
    }

    /**
     * The element of a point (point -1: of a whole series), null when there is none. Of a 3-D
     * pie slice, its top (subtype 4) stands for the point, not its faces that are drawn before it.
     */
    public DataPointValue getElement(int series, int point) {
        // An exact series and point match is required. A non-sector match returns at once, and so
        // does a sector's top (subtype 4). Other sector faces only serve as a fallback, the first
        // one found.
        DataPointValue first = null;
        for (Object o : elements) {
            if (o instanceof DataPointValue) {
                DataPointValue e = (DataPointValue) o;
                if (e.getSeriesIndex() != series || e.getPointIndex() != point) continue;
                if (!(e instanceof SectorElement) || ((SectorElement) e).getSubtype() == 4) return e;
                if (first == null) first = e;
            }
        }
        return first;
    }

    /** The element of a whole series. */
    public DataPointValue getElement(int series) {
        return getElement(series, -1);
    }

    public DataPointValue getDataPoint(int series, int point) {
        return getElement(series, point);
    }

    public void removeAllElements() {
        elements.clear();
    }

    /** Width of a bar in axis fractions. */
    public double getBarWidth() {
        // Reads the renderer field directly, so getRenderer (as in ChartModel.layout) must have
        // run first. The same holds for the two methods below.
        return renderer.getWidth();
    }

    /** Where a point is plotted. */
    public CoordinateValue getCoordinate(int series, int point) {
        return renderer.getPosition(series, point);
    }

    /** Where a point's stack starts. */
    public CoordinateValue getEndCoordinate(int series, int point) {
        return renderer.getAltPosition(series, point);
    }
}

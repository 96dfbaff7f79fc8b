package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.doc.chart.ChartOptions;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DModel;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Projection3D;
import com.tf.cvcalc.view.chart.ctrl.coordinates.CoordinateSystem;

/**
 * The view of one chart group: its axes, plot area (axis view), coordinate system, chart models
 * and axis titles. Bounds are relative to the item list.
 */
public class ChartItemView extends ChartNode implements ChartItem {
    private final int index;
    private final AxisList axes = new AxisList();
    private final AxisView plotArea = new AxisView(null, false);
    private final ModelList models = new ModelList();
    private final SeriesList seriesList = new SeriesList();
    private final ChartModelList modelList = new ChartModelList();
    private final ChartElement[] titles = new ChartElement[3];
    private final CoordinateSystem coordinates = new CoordinateSystem(this);

    /** @param index the chart group index (0 primary, 1 secondary) */
    public ChartItemView(int index) {
        this.index = index;
        // The children are axes, then the plot area, then models; getModel(i) counts only within
        // models.
        add(axes);
        add(plotArea);
        add(models);
    }

    public void addAxis(ChartAxis axis) {
        axes.add(axis);
    }

    /** Adds a model to the item's lists; its parent is the model list getModels(). */
    public void addModel(ChartModel model) {
        // Every model goes into all three lists, and into models last.
        seriesList.add(model);
        modelList.add(model);
        models.add(model);
    }

    /** Sets the title label of the axis of a kind. */
    public void setAxisTitle(int kind, ChartElement title) {
        // Kind must be 0 to 2, or the array store throws. The title also becomes a child of this
        // item.
        titles[kind] = title;
        add(title);
    }

    public int getGroupIndex() {
        return index;
    }

    public AxisList getAxisList() {
        return axes;
    }

    public AxisView getPlotArea() {
        return plotArea;
    }

    public ModelList getModels() {
        return models;
    }

    public SeriesList getSeriesList() {
        return seriesList;
    }

    public ChartModelList getModelList() {
        return modelList;
    }

    public ChartModel getModel(int i) {
        return (ChartModel) models.getItem(i);
    }

    /** The axis of a kind (0 category, 1 value, 2 series). */
    public ChartAxis getAxis(byte kind) {
        return axes.getAxis(kind);
    }

    public AxisView getAxisLine(int kind) {
        return axes.getAxis((byte) kind).getAxisLine();
    }

    /** The title of the axis of a kind, or null. */
    public ChartElement getAxisTitle(int kind) {
        // Kinds outside 0 to 2 give null here rather than throwing.
        return kind >= 0 && kind < titles.length ? titles[kind] : null;
    }

    public CoordinateSystem getCoordinateSystem() {
        return coordinates;
    }

    /** The 3-D model of the coordinate system. */
    public Chart3DModel get3DView() {
        return coordinates.getModel();
    }

    public Projection3D getProjection() {
        return coordinates.getModel().getProjection();
    }

    /** The options of the chart document. */
    public ChartOptions getSettings() {
        return getData().getChart().getOptions();
    }

    /** The group of the chart's axes. */
    public AxisGroup getAxisGroup() {
        return getData().getContext().getAxisGroup();
    }

    /** Category count plus one: the grid lines across the categories. */
    public int getCategoryLineCount() {
        // Lines lie at each category boundary: 4 categories need 5 lines.
        return getModel(0).getCategoryCount() + 1;
    }

    /** Series count plus one. */
    public int getSeriesLineCount() {
        return getModel(0).getSeriesCount() + 1;
    }

    private boolean isType(int... types) {
        // Only the first model decides the chart type of the item.
        for (int t : types) if (getModel(0).getChartType() == t) return true;
        return false;
    }

    /** A pie or doughnut: data labels around it. */
    public boolean isPieOrDoughnut() {
        return isType(4, 8);
    }

    public boolean is3D() {
        return getModel(0).is3D();
    }

    /**
     * Drawn in a square of its own, without a category axis: a flat pie, a doughnut (its rings
     * are circles) or a radar (PlotAreaLayout.isPieLike). A 3-D pie keeps the plot that
     * fitPieBounds shaped for its depth, a pie of pie the plot fitBarBounds shaped for its two parts.
     */
    public boolean isSquarePlot() {
        // && binds tighter: types 8, 9 and 14 are always square, while type 4 is square only when
        // flat.
        return isType(8, 9, 14) || isType(4) && !is3D();
    }

    /** A pie with a bar beside it. */
    public boolean isPieOfPie() {
        return isType(15);
    }

    /** Bars run horizontally. */
    public boolean isHorizontal() {
        return getModel(0).isHorizontal();
    }

    /** Fits the models to the plot area after layout. */
    public void fitModels() {
        // Run only after the plot area has its final bounds, which the models take as their size.
        models.setSize(plotArea.getBounds().width, plotArea.getBounds().height);
    }
}

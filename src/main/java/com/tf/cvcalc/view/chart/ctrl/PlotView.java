package com.tf.cvcalc.view.chart.ctrl;

/**
 * The plot area of the chart: the chart items (one per chart group) and the data table.
 */
public class PlotView extends ChartNode implements ChartItem {
    private final ItemList2 items = new ItemList2();
    private TableView table;
    private boolean plotVisibleOnly;

    public PlotView() {
        // The chart items are always the first child. A data table is added after them.
        add(items);
    }

    /** Adds the data table shown below the plot. */
    public void setDataTable(TableView table) {
        this.table = table;
        // The table becomes a child, so its bounds count from the plot view.
        add(table);
    }

    public void setPlotVisibleOnly(boolean plotVisibleOnly) {
        this.plotVisibleOnly = plotVisibleOnly;
    }

    public ItemList2 getChartItems() {
        return items;
    }

    public ChartItemView getChartItem(int i) {
        return items.getChartItem(i);
    }

    public TableView getDataTable() {
        return table;
    }

    public boolean hasDataTable() {
        return table != null;
    }

    public boolean isPlotVisibleOnly() {
        return plotVisibleOnly;
    }

    /** More than one chart group is drawn over the same plot. */
    public boolean isOverlapped() {
        // Counts the chart item children only. The data table does not count.
        return items.getChildCount() > 1;
    }

    /** The major gridlines of the first item's value axis. */
    public ChartItem getGridlines() {
        // Needs at least one chart item. With none, getChartItem(0) is null.
        return items.getChartItem(0).getAxis((byte) 1).getMajorGridlines();
    }
}

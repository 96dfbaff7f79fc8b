/*
 * Lays out a plot's data table: a column of labels on the left and a grid of formatted series
 * values to its right. setChart sizes the label group and gives the table a preferred size: the
 * plot's width by the label group height plus one item height, capped at the axis rectangle
 * height. arrange then places the label children, sets the preferred width to the plot area width
 * plus the label group width, and runs layoutTable. Each layoutTable step reads fields on the
 * TableView that an earlier step set (location, label area, table bounds, dataRect, cellRect, font
 * info, labels, cells, clipped), so the steps must keep their order.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ChartData;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.AxisView;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.PlotView;
import com.tf.cvcalc.view.chart.ctrl.TableView;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DSettings;

import java.awt.Rectangle;

/**
 * This <code>AbstractChartLayout</code> class is a layout class for the
 * <code>DataTableView</code>.
 * 
 */
public class DataTableLayout extends ItemLayout {

    /** 
     * Construct with the specified <code>ChartLayoutManager</code>.
     * @param layoutManager the specified <code>ChartLayoutManager</code>.
     */
    public DataTableLayout(ChartLayoutManager layoutManager) {
        super(layoutManager);
    }

    /**
     * This overrides ItemLayout.setChart without calling super, so the base class's legend sizing
     * and axis rescaling do not run for this layout.
     */
    @Override
    public void setChart(ChartContext context) {

        /**
         * Set chart only.
         */
        layoutLabels(context); //- TableLabelsView's preferred rectangle.
    }

    /**
     * This also overrides the base arrange, so finishLayout, which calls arrange, lays out the
     * data table here and never calls positionByAlignment for the legend.
     */
    @Override
    public void arrange(ChartContext context) {
        PlotView plotView = context.getPlotView();

        TableView dataTableView = plotView.getDataTable();

        // A TableView may exist while hasDataTable() is false; nothing is laid out in that case.
        if (dataTableView != null && plotView.hasDataTable()) {
            //- Align labels.
            placeChildren(dataTableView.getLabelGroup());

            //- Width spans the axis and the labels.
            int x = 0, y = 0;

            // Item 0 of the chart items must exist. For example, a plot area 400 wide and a label
            // group 80 wide give a preferred width of 480, and the height stays at the table's
            // current height.
            x = ((ChartItemView) plotView.getChartItems().getItem(0)).getPlotArea().getBounds().width + dataTableView.getLabelGroup().getBounds().width;
            y = dataTableView.getBounds().height;
            dataTableView.setPreferredSize(x, y);
            // This runs after placeChildren, so the label group and item bounds it reads are
            // already final.
            layoutTable(dataTableView);
        }
    }

    /**
     * Lay out the table.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    public void layoutTable(TableView dataTableView) {
        // The order matters: positionTableBounds offsets the label area by the location set here,
        // setTableRegion derives dataRect from the table rectangle, computeColumnWidths divides
        // dataRect.width, and fillCells compares text widths against cellRect.width.
        positionTable(dataTableView);
        positionTableBounds(dataTableView);
        sizeTable(dataTableView);
        setTableRegion(dataTableView);
        computeColumnWidths(dataTableView);
        reverseLabels(dataTableView);
        fillCells(dataTableView);
    }

    /**
     * Set table's position
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void positionTable(TableView dataTableView) {
        PlotView plotView = (PlotView) dataTableView.getParent();
        ChartItemView chartItemView = (ChartItemView) plotView.getChartItems().getItem(0);
        AxisView x1AxisView = chartItemView.getPlotArea();
        Rectangle x1AxisViewBounds = x1AxisView.getBounds();        
        
        // A 3D chart aligns the table with the axis lines, unless this same condition (shared with
        // sizeTable) sends it to the fallback.
        if (chartItemView.is3D()) {
            //- Get settings.
            Chart3DSettings chart3dSettings = chartItemView.get3DView().getSettings();
            // When axis 0 is marked deleted there is no axis line to align to, so the table falls
            // back to the bottom of the plot.
            boolean isVAxisRead = chartItemView.getAxis((byte) 0).isDeleted();

            // The fallback pins the table to the plot's bottom-left corner. For example, a plot
            // 300 high with a table 60 high puts y at 240.
            if (plotView.isPlotVisibleOnly() || !chart3dSettings.isRightAngleAxes() || isVAxisRead) {

                dataTableView.setLocation(0, plotView.getBounds().height - dataTableView.getBounds().height);
            } else {

                final ChartAxis c = chartItemView.getAxis((byte) 0);
                final ChartAxis r = chartItemView.getAxis((byte) 1);

                //- Get real bounds of the x axis.
                int x = (int) Math.min(c.getAxisLine().getStart().getX(), c.getAxisLine().getEnd().getX())
                        - dataTableView.getHeaderBounds().width;

                int y = (int) Math.max(r.getAxisLine().getStart().getY(), r.getAxisLine().getEnd().getY());

                dataTableView.setLocation(x, y);
            }
        } else {
            // x is the plot area's absolute left (offset plus bounds.x) minus the plot's absolute
            // left, minus the label width, so the labels end where the plot area begins. For
            // example, 10+50 minus 0+5 minus 40 gives 15; a negative result is clamped to 0 below.
            int x = x1AxisView.getOffsetX() + x1AxisViewBounds.x - (plotView.getOffsetX() + plotView.getBounds().x) - dataTableView.getLabelGroup().getBounds().width;
            int y = plotView.getBounds().height - dataTableView.getBounds().height;
            dataTableView.setLocation(Math.max(x, 0), y);
        }
    }

    /**
     * Set bounds for the dataTableComp in the dataTableView.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void positionTableBounds(TableView dataTableView) {
        // The label group's item 0 must exist here and in the later steps that read its height.
        AxisGroup dataTableComp = dataTableView.getLabelGroup();

        int y = dataTableComp.getItems().getItem(0).getBounds().height;
        // The label group starts one item height below the table's top, which leaves that first
        // row free above the labels.
        dataTableComp.setLocation(0, y);

        Rectangle tableViewBounds = dataTableView.getBounds();

        // setBounds copies the group's size, and setLocation then shifts the label area by the
        // table's own location, so it is held in the table's parent coordinates rather than
        // relative to the table.
        dataTableView.getLabelArea().setBounds(dataTableComp.getBounds());
        dataTableView.getLabelArea().setLocation(tableViewBounds.x + dataTableComp.getBounds().x,
                tableViewBounds.y + dataTableComp.getBounds().y);
    }

    /**
     * Set size of table.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void sizeTable(TableView dataTableView) {
        AxisGroup dataTableComp = dataTableView.getLabelGroup();
        PlotView plotView = (PlotView) dataTableView.getParent();
        ChartItemView chartItemView = (ChartItemView) plotView.getChartItems().getItem(0);

        //- Get bounds of each component.
        Rectangle dataTableViewBounds = dataTableView.getBounds();
        Rectangle x1AxisViewBounds = chartItemView.getPlotArea().getBounds();

        //- Get bounds of the table which is under the dataTableComp.
        Rectangle dataTableCompUnderBounds = dataTableComp.getItems().getItem(0).getBounds();

        //- Set the table height.
        dataTableView.getTableBounds().height = dataTableCompUnderBounds.height;

        //- 3D chart
        if (chartItemView.is3D()) {
            //- Get settings.
            Chart3DSettings chart3dSettings = chartItemView.get3DView().getSettings();
            boolean isVAxisRead = chartItemView.getAxis((byte) 0).isDeleted();

            // This must match the condition in positionTable, or the grid and the table location
            // would follow different rules.
            if (plotView.isPlotVisibleOnly() || !chart3dSettings.isRightAngleAxes() || isVAxisRead) {
                // The width excludes the label column. y is the header top minus the table height,
                // so the rectangle sits directly above the header.
                dataTableView.getTableBounds().width = x1AxisViewBounds.width - dataTableComp.getBounds().width;
                dataTableView.getTableBounds().x = dataTableViewBounds.x + dataTableView.getHeaderBounds().x
                        + dataTableView.getHeaderBounds().width;
                dataTableView.getTableBounds().y = dataTableViewBounds.y + dataTableView.getHeaderBounds().y
                        - dataTableView.getTableBounds().height;
            } else {
                //- Get x axis.
                final ChartAxis c = chartItemView.getAxis((byte) 0);
                final ChartAxis r = chartItemView.getAxis((byte) 1);

                // The width is the horizontal span of axis 0's line: endpoints at 100 and 500 give
                // 400, in either order.
                dataTableView.getTableBounds().width = (int) Math.abs(c.getAxisLine().getStart().getX() - c.getAxisLine().getEnd().getX());
                dataTableView.getTableBounds().x = (int) Math.min(c.getAxisLine().getStart().getX(), c.getAxisLine().getEnd().getX());
                dataTableView.getTableBounds().y = (int) Math.max(r.getAxisLine().getStart().getY(), r.getAxisLine().getEnd().getY());
            }
        } else {
            // In 2D the grid spans the full plot area width and starts right after the header,
            // placed above it as in the 3D fallback.
            dataTableView.getTableBounds().width = x1AxisViewBounds.width;
            dataTableView.getTableBounds().x = dataTableViewBounds.x + dataTableView.getHeaderBounds().x + dataTableView.getHeaderBounds().width;
            dataTableView.getTableBounds().y = dataTableViewBounds.y + dataTableView.getHeaderBounds().y - dataTableView.getTableBounds().height;
        }
    }

    /**
     * Set region of the table.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void setTableRegion(TableView dataTableView) {
        //- Set table's region.
        dataTableView.dataRect.x = dataTableView.tableRect.x;
        // The value region begins directly under tableRect and has the same width. Its height is
        // the table height minus one item height, so a table 120 high with 20-high items gives
        // 100.
        dataTableView.dataRect.y = dataTableView.tableRect.y + dataTableView.tableRect.height;
        dataTableView.dataRect.width = dataTableView.tableRect.width;
        dataTableView.dataRect.height = dataTableView.getBounds().height
                - dataTableView.getLabelGroup().getItems().getItem(0).getBounds().height;
    }

    /**
     * Compute column widths.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void computeColumnWidths(TableView dataTableView) {
        //- Get the column widths.
        int columns = dataTableView.getColumnCount();
        // Float division then rounding: 400 across 3 columns gives 133.33, which rounds to 133.
        // With 0 columns the division yields Infinity and Math.round returns Integer.MAX_VALUE.
        dataTableView.cellRect.width = Math.round(dataTableView.dataRect.width / (float) columns);

        //- Set cell height, the same as axesGroup's widget height.
        dataTableView.cellRect.height = dataTableView.getLabelGroup().getItems().getItem(0).getBounds().height;

        //- Set the font index and scale which are needed to know 
        //- whether the string is clipped or not.
        dataTableView.fontInfo.setFontIndex(dataTableView.getLabelGroup().getFontIndex());
        dataTableView.fontInfo.setScale(dataTableView.getData().getMetrics().getScale());
    }

    /**
     * Reverse labels.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void reverseLabels(TableView dataTableView) {
        // The labels are fetched again on every layout. Reversing writes into a new array, so the
        // array returned by getLabels is not modified; for example, {A,B,C} becomes {C,B,A}.
        dataTableView.labels = dataTableView.getData().getLabels(0, true);

        // A null label array stays null and is not reversed.
        if (dataTableView.labels != null && dataTableView.isReversed()) {
            int len = dataTableView.labels.length;

            String tmp[] = new String[len];

            for (int i = 0; i < len; i++) {
                tmp[len - 1 - i] = dataTableView.labels[i];
            }

            dataTableView.labels = tmp;
        }
    }

    /**
     * Fill the cell texts and mark the clipped ones.
     * @param dataTableView The specified <code>DataTableView</code>.
     */
    private void fillCells(TableView dataTableView) {

        //- Get data.
        ChartData data = dataTableView.getData();
        // cells and clipped get one row per series. A series whose values are null leaves its row
        // null, so the code reading these rows must handle null rows.
        final int series = data.getSeriesList().size();
        String str = null;
        dataTableView.cells = new String[series][];
        dataTableView.clipped = new boolean[series][];
        Double[] yValues = null;
        int len = 0;
        boolean isSwapRowsCols = dataTableView.getLabelGroup().getItems()
                .isSwapRowsCols();

        boolean isSwapXYValues = dataTableView.isReversed();
        ChartMetrics metrics = data.getMetrics();
        short fontIdx = dataTableView.getLabelGroup().getFontIndex();

        // When rows and columns are swapped, series are visited from last to first and stored at
        // row series-r-1: with 3 series, r=2 fills row 0 and r=0 fills row 2.
        if (isSwapRowsCols) {
            //- [fill in grid by rows]
            for (int r = series - 1; r >= 0; --r) {
                yValues = data.getValues(r);

                if (yValues != null) {
                    dataTableView.cells[series - r - 1] = new String[yValues.length];
                    dataTableView.clipped[series - r - 1] = new boolean[yValues.length];

                    len = dataTableView.cells[series - r - 1].length;

                    //- Reverse cells
                    double yValue = 0.0;
                    // When reversed, the value at index c is stored in column len-1-c; with len 4,
                    // c=0 lands in column 3. getCellIndex and formatValue still receive the data
                    // position r, c.
                    if (isSwapXYValues) {
                        for (int c = len - 1; c >= 0; --c) {
                            //- cellRect is used to indicate the clipped part of the label text.

                            dataTableView.cellRect.x = dataTableView.dataRect.x + c * dataTableView.cellRect.width;

                            int index = dataTableView.getCellIndex(data, r, c);
                            // A null value is formatted as 0.0 rather than skipped, so every
                            // column gets a string.
                            yValue = yValues[c] == null ? 0.0 : yValues[c].doubleValue();
                            str = dataTableView.formatValue(data, index, yValue);

                            dataTableView.cells[series - r - 1][len - 1 - c] = str;

                            int strLen = metrics.stringWidth(fontIdx, str);
                            // A cell counts as clipped when its text, measured in the label
                            // group's font, is wider than the shared column width: text 140 wide
                            // in a 133 column is clipped.
                            dataTableView.clipped[series - r - 1][len - 1 - c] = (strLen > dataTableView.cellRect.width);
                        } //- for
                    } //- if
                    else {
                        for (int c = 0; c < len; ++c) {
                            //- cellRect is used to indicate the clipped part of the label text.
                            dataTableView.cellRect.x = dataTableView.dataRect.x + c * dataTableView.cellRect.width;

                            int index = dataTableView.getCellIndex(data, r, c);
                            yValue = yValues[c] == null ? 0.0 : yValues[c].doubleValue();

                            dataTableView.cells[series - r - 1][c] = dataTableView.formatValue(data, index, yValue);
                            //- Check whether the string is clipped with cell width or not.
                            str = dataTableView.cells[series - r - 1][c];
                            int strLen = metrics.stringWidth(fontIdx, str);
                            dataTableView.clipped[series - r - 1][c] = (strLen > dataTableView.cellRect.width);
                        }
                    }
                } //- if
            } //- for
        } //- if
        else {
            //- [fill in grid by columns]
            for (int r = 0; r < dataTableView.cells.length; ++r) {
                yValues = data.getValues(r);

                if (yValues != null) {
                    dataTableView.cells[r] = new String[yValues.length];
                    dataTableView.clipped[r] = new boolean[yValues.length];

                    len = dataTableView.cells[r].length;

                    double yValue = 0.0;
                    // Reversed columns map the same way as in the swapped branch, with index c
                    // going to len-1-c.
                    if (isSwapXYValues) {
                        for (int c = len - 1; c >= 0; --c) {
                            //- cellRect is used to indicate the clipped part of the label text.
                            dataTableView.cellRect.x = dataTableView.dataRect.x + c * dataTableView.cellRect.width;

                            int index = dataTableView.getCellIndex(data, r, c);

                            yValue = yValues[c] == null ? 0.0 : yValues[c].doubleValue();
                            str = dataTableView.formatValue(data, index, yValue);

                            dataTableView.cells[r][len - 1 - c] = str;

                            int strLen = metrics.stringWidth(fontIdx, str);
                            dataTableView.clipped[r][len - 1 - c] = (strLen > dataTableView.cellRect.width);
                        }
                    } else {
                        for (int c = 0; c < len; ++c) {
                            //- cellRect is used to indicate the clipped part of the label text.
                            dataTableView.cellRect.x = dataTableView.dataRect.x + c * dataTableView.cellRect.width;

                            int index = dataTableView.getCellIndex(data, r, c);

                            yValue = yValues[c] == null ? 0.0 : yValues[c].doubleValue();
                            dataTableView.cells[r][c] = dataTableView.formatValue(data, index, yValue);
                            //- Check whether the string is clipped with cell width or not.
                            str = dataTableView.cells[r][c];
                            int strLen = metrics.stringWidth(fontIdx, str);
                            dataTableView.clipped[r][c] = (strLen > dataTableView.cellRect.width);
                        }
                    }
                } //- if
            } //- for
        } //- else

    }

    /**
     * layoutLabels.
     * @param context The specified <code>ChartContext</code>.
     */
    protected void layoutLabels(ChartContext context) {

        // setChart calls this before arrange, so the sizes set here are the ones arrange reads.
        PlotView plotView = context.getPlotView();
        TableView dataTableView = plotView.getDataTable();

        if (dataTableView != null && plotView.hasDataTable()) {
            /**
             * Size the labels within the axis rectangle.
             */
            fitBounds(dataTableView.getLabelGroup(), true);

            // The extra item height reserves the row above the labels that positionTableBounds
            // leaves free. For example, a group 80 high plus an item 20 high gives 100, and an
            // axis rectangle 90 high caps it at 90.
            int preferredHeight = dataTableView.getLabelGroup().getBounds().height
                    + dataTableView.getLabelGroup().getItems().getItem(0).getBounds().height;
            Rectangle currentRect = ChartRects.getAxisRect(context);
            dataTableView.setPreferredSize(plotView.getBounds().width, Math.min(preferredHeight, currentRect.height));
        }
    }
}

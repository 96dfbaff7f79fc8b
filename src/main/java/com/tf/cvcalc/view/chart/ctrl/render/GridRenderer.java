package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartGroup;
import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.ChartCategoryInfo;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartPoint;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;

import java.util.List;

/**
 * Base renderer that keeps a grid of 3D cells, one per series and category, and
 * sorts the chart points by depth.
 */
public class GridRenderer extends ChartRenderer {

    public static final int FLAG_0 = 0;

    public static final int FLAG_1 = 1;

    public static final int FLAG_2 = 2;

    public static final int FLAG_3 = 3;

    protected int maxSeries = 4;

    protected int seriesIndex = 0;

    /**
     * Cells by series and category; null for hidden series and missing points.
     */
    protected Chart3DCell[][] cellGrid;

    /**
     *  Creates a renderer for the given chart context.
     * 
     * @param context the chart context
     */
    public GridRenderer(ChartContext2 context) {

        super(context);
    }

    /**
     * Draws Grid.
     */
    public void render() {

        allocateGrid();
        fillGrid();
        prepareCells();
        sortIfNeeded();
    }

    /**
     * Initialize cellGrid and prepare to draw.
     */
    protected void allocateGrid() {

        // Rows stay null for hidden series and cells stay null for missing points. getCell and
        // isCellEmpty index the row directly, so they expect a visible series.
        cellGrid = new Chart3DCell[getSeriesCount()][];
        ChartDataAccess data = getData();

        for (int i = 0; i < cellGrid.length; i++) {
            if (data.isSeriesHidden(i)) {
                // hidden series
                continue;
            } else {
                cellGrid[i] = new Chart3DCell[getCategoryCount()];
            }
        }
    }

    /**
     * Fill Grid with cells.
     */
    public void fillGrid() {

        ChartDataAccess data = getData();
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();

        for (int i = 0; i < seriesCount; i++) {
            if (data.isSeriesHidden(i)) {
                // hidden series
                continue;
            }

            for (int j = 0; j < categoryCount; j++) {

                if (data.isMissing(i, j)) {
                    continue;
                } 
                // The cell must exist before setCellVisible and fillCell, which both use it.
                createCell(i, j);
                setCellVisible(i, j);
                fillCell(i, j);
            }
        }
    }

    /**
     * Implemented by child classes.
     */
    protected void prepareCells() {}

    /**
     * Conditionally sorts the chart points by depth, depending on whether sorting is needed.
     */
    protected void sortIfNeeded() {

        // With no series, nothing is sorted and no layer polygons are added.
        if (cellGrid == null || cellGrid.length == 0) {
            return;
        }

        sortPoints();

        // The whole element list is sorted by depth only when some kind of label is shown.
        if (getChart().getDataAccess().hasValueLabels() || hasCellLabels() || hasLabels()) {
            quickSort(0, getChartController().getElementCount() - 1);
        }
    }

    /**
     * Returns a constant table.
     */
    protected int[][] getConstantTable() {

        if (isPercentMode()) {
            return ChartConstants.PERCENT_TABLE;
        } 
        return ChartConstants.VALUE_TABLE;
    
    }

    /**
     * Draws Cell using logical position of point.
     */
    protected void drawCellA(int series, int category) {}

    /**
     * Draws Cell using percent position of point.
     */
    protected void drawCellB(int series, int category) {}

    /**
     * Sorts points of depth.
     */
    protected void sortPoints() {

        PolygonRenderer.addLayerPolygons(this);
    }

    /**
     * Sets cell as visible if its position is not below the lower position.
     */
    protected void setCellVisible(int i, int j) {

        boolean visible;
        if (isPercentMode()) {
            // A cell is visible when its position is at or above the lower position.
            visible = getPosition(i, j).getPercentValue() >= getLowerPosition().getPercentValue();
        } else {
            visible = getPosition(i, j).getValue() >= getLowerPosition().getValue();
        } 
        cellGrid[i][j].setVisible(visible);
    }

    /**
     * Initialize Cell.
     */
    protected void createCell(int i, int j) {

        cellGrid[i][j] = new Chart3DCell(8);
    }

    /**
     * Draws cell.
     */
    protected void fillCell(int i, int j) {

        if (isPercentMode()) {
            drawCellB(i, j);
        } else {
            drawCellA(i, j);
        }
    }

    /**
     * Swaps two points.
     * @param start Start position
     * @param end End position
     */
    protected void swapPoints(int start, int end) {

        // Swaps entries directly in the controller's element list.
        ChartPoint pA = getPoint(start);
        getPointList().set(start, getPoint(end));
        getPointList().set(end, pA);
    }

    /**
     * Sorts points by depth using quicksort.
     * @param start
     * @param end
     */
    protected void quickSort(int start, int end) {

        int width = getChartController().getElementCount();
        // An empty element list leaves nothing to sort.
        if (width == 0) {
            return;
        }

        int endIndex = start;
        int k = end;
        // The middle element's depth is the pivot; the sort produces ascending depth.
        float aver = getPoint((endIndex + k) / 2).getDepth();

        do {
            while (getPoint(endIndex).getDepth() < aver) {
                endIndex++;
            }

            while (getPoint(k).getDepth() > aver) {
                k--;
            }

            if (endIndex < k) {
                swapPoints(endIndex, k);

                endIndex++;
                k--;
            } else {
                // When both indices meet on the pivot, they step past it so the loop ends.
                if (endIndex == k) {
                    endIndex++;
                    k--;
                }
            }
        } while (endIndex <= k);

        if (start < k) {
            quickSort(start, k);
        }
        if (endIndex < end) {
            quickSort(endIndex, end);
        }
    }

    /**
     * Returns point of index.
     */
    public ChartPoint getPoint(int i) {

        // Every element in the controller must be a ChartPoint, or this cast throws.
        return (ChartPoint) getChartController().getElements().get(i);
    }

    /**
     * Returns point list.
     */
    public List getPointList() {

        return getChartController().getElements();
    }

    /**
     * Return Cell Grid.
     */
    public Chart3DCell[][] getGrid() {

        return cellGrid;
    }

    /**
     * Returns cell of specified series and category.
     */
    public Chart3DCell getCell(int series, int category) {

        return cellGrid[series][category];
    }

    /**
     * Determines whether cell is empty.
     * @return true if there is no cell on series and category specified.
     */
    public boolean isCellEmpty(int series, int category) {

        if (cellGrid[series][category] == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets using Cell-Grid.
     */
    public void setGrid(Chart3DCell[][] grid) {

        cellGrid = grid;
    }

    /**
     * Does this chart set percentMode?
     * @return true if this chart is percent mode.
     */
    protected boolean isPercentMode() {

        return getChartData().isPercent();
    }

    /**
     * Does the chart data have labels?
     * @return True if the chart data has labels.
     */
    protected boolean hasLabels() {

        return getData().hasLabels();
    }

    /**
     * Does this chart have value labels?
     * @return true if this chart has value labels.
     */
    protected boolean hasValueLabels() {

        return getData().hasValueLabels();
    }

    /**
     * Does feature dataTable?
     * @return true if this chart has dataTable.
     */
    protected boolean hasCellLabels() {

        return getChart().hasDataTable();
    }

    /**
     * @return true if this chart has categories.
     */
    protected boolean hasCategory() {

        if (getFirstCategory() != null && getFirstCategory().isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return ChartGroup object.
     */
    protected ChartGroup getChartGroup() {

        return getChart().getContext().getGroup();
    }

    /**
     * Returns the category info of the first format's default series.
     * @return The category info, or null if there is none.
     */
    protected ChartCategoryInfo getFirstCategory() {

        // Only the first chart format's default series is consulted.
        if (getChartGroup().getChartFormat(0).getSeriesDefaults() == null) {
            return null;
        }
        ChartSeries series = getChartGroup().getChartFormat(0).getSeriesDefaults();

        if (series.getCategoryInfo() == null) {
            return null;
        } 
        return series.getCategoryInfo();
    
    }

    /**
     * Return chart chartData.
     */
    protected ChartDataAccess getData() {

        return getChart().getDataAccess();
    }

    /**
     * Returns Coordinate.
     * @param series Index of Series.
     * @param category Category index.
     * @return Coordinate data.
     */
    protected GridCoordinate getCoordinate(int series, int category) {

        return (GridCoordinate) positions[series][category];
    }

    /**
     * Returns default limit.
     * @return 100
     */
    protected byte getDefaultLimit() {

        return 100; 
    }
}

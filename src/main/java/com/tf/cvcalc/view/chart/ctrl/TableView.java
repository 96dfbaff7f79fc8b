package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.base.format.NumberFormats;
import com.tf.cvcalc.view.chart.ChartData;

import java.awt.Rectangle;

/**
 * The data table under the plot: a label group (series keys and names) at the left, the
 * category names above and one formatted value per cell. Bounds are relative to the plot view.
 */
public class TableView extends ChartNode implements ChartItem {
    /** The category row and the value cells, in plot coordinates. */
    public final Rectangle tableRect = new Rectangle();
    /**
     * The value cells only, in plot coordinates.
     */
    public final Rectangle dataRect = new Rectangle();
    /** The cell being filled. */
    public final Rectangle cellRect = new Rectangle();
    public final FontInfo fontInfo = new FontInfo();
    /** Category names, cell texts by row, and whether each text is wider than its cell. */
    public String[] labels;
    /**
     * cells[r][c] is row r, column c. clipped has the same shape.
     */
    public String[][] cells;
    public boolean[][] clipped;

    private final AxisGroup labelGroup = new AxisGroup();
    private final Rectangle labelArea = new Rectangle();

    public TableView() {
        // The label group is the table's child, so its bounds count from the table.
        add(labelGroup);
    }

    /** Font index and scale the cell texts are measured with. */
    public static class FontInfo {
        public short fontIndex;
        public float scale;

        public void setFontIndex(short fontIndex) {
            this.fontIndex = fontIndex;
        }

        public void setScale(float scale) {
            this.scale = scale;
        }
    }

    /** The series keys and names. */
    public AxisGroup getLabelGroup() {
        return labelGroup;
    }

    /** The series entry of the label group (see AxisGroup.getEntry). */
    public ItemView getEntry(int index, int subIndex) {
        return labelGroup.getEntry(index, subIndex);
    }

    public void setPreferredSize(int width, int height) {
        // Only the size is set. The location stays as it was.
        setSize(width, height);
    }

    /** The label group's bounds within the table. */
    public Rectangle getHeaderBounds() {
        return labelGroup.getBounds();
    }

    /** The label group's bounds in the plot. */
    public Rectangle getLabelArea() {
        return labelArea;
    }

    public Rectangle getTableBounds() {
        return tableRect;
    }

    /** One column per category. */
    public int getColumnCount() {
        // Columns come from series 0's labels. Null labels mean no columns.
        String[] names = getData().getLabels(0, true);
        return names == null ? 0 : names.length;
    }

    /** True when the categories run right to left (the category axis is reversed). */
    public boolean isReversed() {
        return labelGroup.getPrimaryAxis().isReversed();
    }

    /** The index of the value at row r, column c among all the values of the data. */
    public int getCellIndex(ChartData data, int r, int c) {
        // Adds the lengths of the earlier rows. Example: rows of 3 and 4 values give cell (2, 1)
        // index 3 + 4 + 1 = 8. A null row counts 0, and c is not checked against its row.
        int index = c;
        for (int i = 0; i < r; i++) {
            Double[] values = data.getValues(i);
            index += values == null ? 0 : values.length;
        }
        return index;
    }

    public String formatValue(ChartData data, int index, double value) {
        return NumberFormats.formatNumber(Double.valueOf(value), false);
    }
}

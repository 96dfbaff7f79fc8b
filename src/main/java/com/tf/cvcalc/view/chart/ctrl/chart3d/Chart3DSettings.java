package com.tf.cvcalc.view.chart.ctrl.chart3d;

/**
 * Space (pixels) that the 3-D plot leaves around it for the data table, labels and axis texts.
 */
public class Chart3DSettings {
    private int tableWidth, tableHeight, leftLabels, topLabels, rightLabels;
    private int categoryAxis, valueAxis, seriesAxis;
    /**
     * Set by Chart3DModel.setBounds from the perspective.
     */
    private boolean rightAngleAxes;

    /** Half the width of the data table's header column. */
    public void setTableWidth(int v) {
        tableWidth = v;
    }

    /** Height of the data table. */
    public void setTableHeight(int v) {
        tableHeight = v;
    }

    /** Space of the category axis labels. */
    public void setCategoryAxisSpace(int v) {
        categoryAxis = v;
    }

    /** Space of the value axis labels. */
    public void setValueAxisSpace(int v) {
        valueAxis = v;
    }

    /** Space of the series axis labels. */
    public void setSeriesAxisSpace(int v) {
        seriesAxis = v;
    }

    /** Space of the labels above the plot. */
    public void setTopLabelSpace(int v) {
        topLabels = v;
    }

    /** Space of the labels right of the plot. */
    public void setRightLabelSpace(int v) {
        rightLabels = v;
    }

    /** Space of the labels left of the plot. */
    public void setLeftLabelSpace(int v) {
        leftLabels = v;
    }

    public int getLeft() {
        // Example: table 40, value axis 30, left labels 10 leave 80 pixels on the left.
        return tableWidth + valueAxis + leftLabels;
    }

    public int getRight() {
        // The data table takes no space on the right.
        return seriesAxis + rightLabels;
    }

    public int getTop() {
        return topLabels;
    }

    public int getBottom() {
        // The data table and the category axis labels both sit below the plot.
        return tableHeight + categoryAxis;
    }

    public boolean isRightAngleAxes() {
        return rightAngleAxes;
    }

    public void setRightAngleAxes(boolean rightAngleAxes) {
        this.rightAngleAxes = rightAngleAxes;
    }
}

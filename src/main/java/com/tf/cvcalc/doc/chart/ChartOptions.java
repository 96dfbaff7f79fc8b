package com.tf.cvcalc.doc.chart;

/** Options of the whole chart: axes shown, data table shown, 1904 date system. */
public class ChartOptions {

    private boolean axisVisible = true;
    private boolean dataTable;
    private boolean date1904;

    public boolean isAxisVisible() {
        return axisVisible;
    }

    public void setAxisVisible(boolean axisVisible) {
        this.axisVisible = axisVisible;
    }

    public boolean hasDataTable() {
        return dataTable;
    }

    public void setDataTable(boolean dataTable) {
        this.dataTable = dataTable;
    }

    /** Dates count from 1904 (else from 1900). */
    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }
}

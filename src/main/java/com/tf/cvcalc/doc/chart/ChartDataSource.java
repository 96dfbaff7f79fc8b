package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.DateRangeRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;

/**
 * An axis of the document: its category range m() (null on a value axis), date
 * range n() (null unless a date axis), value range o() and whether it is deleted L().
 */
public class ChartDataSource {

    private final CategoryRangeRecord categoryRange;
    private final DateRangeRecord dateRange;
    private final ValueRangeRecord valueRange;
    private boolean deleted;

    public ChartDataSource(CategoryRangeRecord categoryRange, DateRangeRecord dateRange, ValueRangeRecord valueRange) {
        this.categoryRange = categoryRange;
        this.dateRange = dateRange;
        this.valueRange = valueRange;
    }

    public CategoryRangeRecord m() {
        return categoryRange;
    }

    public DateRangeRecord n() {
        return dateRange;
    }

    public ValueRangeRecord o() {
        return valueRange;
    }

    public boolean L() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

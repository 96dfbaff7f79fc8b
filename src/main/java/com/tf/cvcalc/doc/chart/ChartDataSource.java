package com.tf.cvcalc.doc.chart;

import com.tf.cvcalc.doc.chart.rec.CategoryRangeRecord;
import com.tf.cvcalc.doc.chart.rec.DateRangeRecord;
import com.tf.cvcalc.doc.chart.rec.ValueRangeRecord;

/**
 * An axis of the document: its category range (null on a value axis), date
 * range (null unless a date axis), value range and whether it is deleted.
 */
public class ChartDataSource {

    private final CategoryRangeRecord categoryRange;
    private final DateRangeRecord dateRange;
    private final ValueRangeRecord valueRange;
    /**
     * False until setDeleted is called; the ranges stay the same.
     */
    private boolean deleted;

    /**
     * The ranges are final, so a change of axis kind needs a new instance set on the group.
     */
    public ChartDataSource(CategoryRangeRecord categoryRange, DateRangeRecord dateRange, ValueRangeRecord valueRange) {
        this.categoryRange = categoryRange;
        this.dateRange = dateRange;
        this.valueRange = valueRange;
    }

    public CategoryRangeRecord getCategoryRange() {
        return categoryRange;
    }

    public DateRangeRecord getDateRange() {
        return dateRange;
    }

    public ValueRangeRecord getValueRange() {
        return valueRange;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

package com.tf.cvcalc.doc.chart.rec;

/** The category axis range: the category where the value axis crosses (from 1; 0 is automatic). */
public class CategoryRangeRecord {

    private final int crossCategory;

    /**
     * Stored as given, with no check, so a negative number is kept.
     */
    public CategoryRangeRecord(int crossCategory) {
        this.crossCategory = crossCategory;
    }

    public int getCrossCategory() {
        return crossCategory;
    }
}

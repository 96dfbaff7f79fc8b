/*
 * Collects point indices in an array that doubles when full; toArray copies out only the indices
 * added so far.
 */
package com.tf.cvcalc.view.chart.ctrl.chart3d;

import java.util.Arrays;

/**
 * A growing list of point indices.
 */
public class IndexList {
    private int[] items = new int[16];
    /**
     * Count of added indices; array slots from this position onward are unused.
     */
    private int size;

    public void add(int index) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
        }
        items[size++] = index;
    }

    public int[] toArray() {
        return Arrays.copyOf(items, size);
    }
}

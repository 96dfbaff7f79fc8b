package com.tf.cvcalc.view.chart.ctrl.render;

/** Slices split into the main pie (inner, the last one the total of the rest) and the secondary part (outer). */
class SliceSplit {
    SliceEntry[] inner;
    SliceEntry[] outer;
}

/** A slice: its point index and value. */
class SliceEntry {
    final int index;
    final double value;

    SliceEntry(int index, double value) {
        this.index = index;
        this.value = value;
    }
}

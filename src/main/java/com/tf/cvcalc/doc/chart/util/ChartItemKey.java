/*
 * Holds one immutable key of seven values. The constructor sets them all once, and the getters
 * only read them back. Since no equals or hashCode is declared, two keys holding the same values
 * are still distinct objects.
 */
package com.tf.cvcalc.doc.chart.util;

/** Names one item of a chart: its item id and the indices that find it. */
public class ChartItemKey {

    private final byte itemId;
    private final int elementIndex;
    private final int seriesIndex;
    private final byte axisIndex;
    private final int index;
    private final int subIndex;
    private final int partIndex;

    /**
     * Arguments come in field order. Item and axis ids are bytes and the other five are ints, so
     * two swapped int arguments still compile.
     */
    public ChartItemKey(byte itemId, int elementIndex, int seriesIndex, byte axisIndex, int index, int subIndex,
            int partIndex) {
        this.itemId = itemId;
        this.elementIndex = elementIndex;
        this.seriesIndex = seriesIndex;
        this.axisIndex = axisIndex;
        this.index = index;
        this.subIndex = subIndex;
        this.partIndex = partIndex;
    }

    public byte getItemId() {
        return itemId;
    }

    public int getElementIndex() {
        return elementIndex;
    }

    public int getSeriesIndex() {
        return seriesIndex;
    }

    public byte getAxisIndex() {
        return axisIndex;
    }

    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public int getPartIndex() {
        return partIndex;
    }
}

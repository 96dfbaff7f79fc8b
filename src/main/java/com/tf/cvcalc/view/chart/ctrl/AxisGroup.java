package com.tf.cvcalc.view.chart.ctrl;

/**
 * A block of entries: the legend (its model the legend record; position 0 bottom, 1 corner,
 * 2 top, 3 right, 4 left, 7 free), a data table's label group, or the group of the chart's axes
 * (ChartContext.getAxisGroup()). Bounds are relative to the parent.
 */
public class AxisGroup extends ChartNode implements ChartItem {
    private final ItemList items = new ItemList();
    private byte alignment;
    private boolean vertical;
    private short fontIndex;

    public AxisGroup() {
        // The item list is always the group's first child.
        add(items);
    }

    public ItemList getItems() {
        return items;
    }

    /** The entry of a series index and point index (-1 for a series entry), or null. */
    public ItemView getEntry(int index, int subIndex) {
        // Linear search; the first matching entry wins.
        for (int i = 0; i < items.getChildCount(); i++) {
            ItemView item = items.getItem(i);
            if (item.getIndex() == index && item.getSubIndex() == subIndex) {
                return item;
            }
        }
        return null;
    }

    /** The position. */
    public byte getAlignment() {
        return alignment;
    }

    public void setAlignment(byte alignment) {
        this.alignment = alignment;
    }

    /** True when the entries run one under another. */
    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public short getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(short fontIndex) {
        this.fontIndex = fontIndex;
    }

    /** The first chart item of the chart: its axes are the ones the group stands beside. */
    private ChartItemView plot() {
        // The group must be in a tree whose context already holds a first chart item.
        return getData().getContext().getPlotView().getChartItem(0);
    }

    /** The axis of a kind (0 category, 1 value, 2 series). */
    public ChartAxis getAxis(byte kind) {
        return plot().getAxis(kind);
    }

    public ChartAxis getPrimaryAxis() {
        return getAxis((byte) 0);
    }

    public AxisList getAxisLines() {
        // The axes belong to the plot's first item, not to this group's children.
        return plot().getAxisList();
    }
}

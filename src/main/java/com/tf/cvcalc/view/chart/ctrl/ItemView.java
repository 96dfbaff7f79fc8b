package com.tf.cvcalc.view.chart.ctrl;

import java.awt.Rectangle;

/**
 * A legend entry: its key (the label, a child placed left of the text), its text and the
 * text's bounds (the object bounds). Bounds are relative to the item list.
 */
public class ItemView extends ChartNode implements ChartItem {
    private final String symbol;
    private final short fontIndex;
    private final LabelContent label;
    private final int index;
    private final int subIndex;
    private Rectangle objectBounds = new Rectangle();

    /** An entry of series index (and point subIndex, -1 for a whole series); label may be null. */
    public ItemView(String symbol, short fontIndex, LabelContent label, int index, int subIndex) {
        this.symbol = symbol;
        this.fontIndex = fontIndex;
        this.label = label;
        this.index = index;
        this.subIndex = subIndex;
        // The label becomes a child of the entry, so it is listed by getChildCount and getItem. A
        // null label adds no child.
        if (label != null) {
            add(label);
        }
    }

    /** The entry text. */
    public String getSymbol() {
        return symbol;
    }

    public short getFontIndex() {
        return fontIndex;
    }

    public LabelContent getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public int getSubIndex() {
        return subIndex;
    }

    /**
     * The same rectangle as getBounds, relative to the item list, not a copy.
     */
    public Rectangle getLayoutBounds() {
        return getBounds();
    }

    public Rectangle getObjectBounds() {
        return objectBounds;
    }

    public void setObjectBounds(Rectangle r) {
        // Stores the caller's rectangle itself, so the caller's later changes show through.
        // setBounds copies instead.
        objectBounds = r;
    }
}

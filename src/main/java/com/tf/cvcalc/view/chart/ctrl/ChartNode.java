package com.tf.cvcalc.view.chart.ctrl;

import com.tf.cvcalc.view.chart.ChartData;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A view of the chart tree: parent, children, bounds (relative to the parent), the document
 * object it shows and the chart data of the tree.
 */
public class ChartNode implements ChartView {
    /**
     * Children are kept as plain objects. Only ChartNode children get a parent link back to this
     * node.
     */
    private ChartNode parent;
    private final List<Object> children = new ArrayList<Object>();
    private final Rectangle bounds = new Rectangle();
    private Object model;
    private ChartData data;

    /** Adds a child; a ChartNode child gets this node as its parent. */
    public void add(Object child) {
        children.add(child);
        // A ChartNode child is not taken out of its previous parent's list. It simply points to
        // this node from now on.
        if (child instanceof ChartNode) ((ChartNode) child).parent = this;
    }

    /** Removes every child. */
    public void removeAll() {
        // Only the list is cleared. Removed children keep their parent link.
        children.clear();
    }

    /** Removes a child. */
    public void remove(Object child) {
        children.remove(child);
    }

    /** The parent view. */
    public ChartNode getParent() {
        return parent;
    }

    /** The bounds, relative to the parent. */
    public Rectangle getBounds() {
        // Returns the live rectangle. A caller that changes it moves or resizes this view.
        return bounds;
    }

    public void setBounds(int x, int y, int w, int h) {
        bounds.setBounds(x, y, w, h);
    }

    public void setBounds(Rectangle r) {
        bounds.setBounds(r);
    }

    public void setLocation(int x, int y) {
        bounds.setLocation(x, y);
    }

    public void setSize(int w, int h) {
        bounds.setSize(w, h);
    }

    /** Absolute x of this view (its x plus the parents'). */
    public int getAbsoluteX() {
        // The parent chain is walked on every call. Example: a view at x 3, whose parent is at x
        // 10 inside a root at x 5, is at absolute x 18.
        return bounds.x + getOffsetX();
    }

    /** Absolute y of this view. */
    public int getAbsoluteY() {
        return bounds.y + getOffsetY();
    }

    /** Absolute x of the parent: where this view's x counts from. */
    public int getOffsetX() {
        return parent == null ? 0 : parent.getAbsoluteX();
    }

    public int getOffsetY() {
        return parent == null ? 0 : parent.getAbsoluteY();
    }

    /** Number of children. */
    public int getChildCount() {
        return children.size();
    }

    /** The child at an index, null past the end. */
    public Object getItem(int i) {
        // A negative index or one past the end gives null, never an exception.
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }

    public ChartView getChild(int i) {
        // A child that is not a ChartView throws ClassCastException.
        return (ChartView) getItem(i);
    }

    /** The document object this view shows. */
    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }

    /** The chart data of the tree: this view's, else the parent's. */
    public ChartData getData() {
        // Walks up until a node has data set. Returns null when no node up to the root has any.
        return data != null || parent == null ? data : parent.getData();
    }

    public void setData(ChartData data) {
        this.data = data;
    }
}

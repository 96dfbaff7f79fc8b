/*
 * Sizes and places a group of items, each made of an optional label and an object, inside the
 * chart frame. setChart runs when a legend exists: it rescales axis 1 when isFirstAxisDeleted
 * holds, then fitBounds sizes every item through placeItems and sets the group's size, as wrapped
 * rows or a single column. finishLayout calls arrange, which by default runs positionByAlignment:
 * this picks the group's location from its alignment code, then placeChildren lays out each item,
 * label and object inside it. All padding and label sizes come from maxLabelSize, the largest font
 * height scaled by TEXT_SCALE and the metrics scale.
 */
package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.base.util.UnitConverter;
import com.tf.cvcalc.doc.chart.ChartDocument3;
import com.tf.cvcalc.view.chart.ChartMetrics;
import com.tf.cvcalc.view.chart.ctrl.AxisGroup;
import com.tf.cvcalc.view.chart.ctrl.AxisView;
import com.tf.cvcalc.view.chart.ctrl.ChartAxis;
import com.tf.cvcalc.view.chart.ctrl.ChartContext;
import com.tf.cvcalc.view.chart.ctrl.ItemList;
import com.tf.cvcalc.view.chart.ctrl.ItemView;
import com.tf.cvcalc.view.chart.ctrl.LabelContent;
import com.tf.cvcalc.view.chart.ctrl.TableView;

import java.awt.Rectangle;

public class ItemLayout extends AbstractChartLayout {

    /** Scale applied to the font height of an item */
    private static final float TEXT_SCALE = 0.63f;

    public ItemLayout(ChartLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public void finishLayout(ChartContext context) {
        // Subclasses that override arrange change what finishLayout does as well.
        arrange(context);
    }

    public void arrange(ChartContext context) {
        //- Align items to alignment.
        positionByAlignment(context);
    }

    @Override
    public void setChart(ChartContext context) {
        // Without a legend there is nothing to size, and positionByAlignment returns early for the
        // same reason.
        if (context.getLegend() == null) {
            return;
        }

        //- Layout items
        if (isFirstAxisDeleted(context)) {
            layoutItems(context);
        }

        //- Fit bounds
        if (context.getLegend().getItems().getChildCount() > 0) {
            fitBounds(context.getLegend(), false);
        }
    }

    /**
     * Layout items when it is first_axis_deleted
     */
    private void layoutItems(ChartContext context) {
        ChartAxis dataRowAxis = context.getPlotView().getChartItem(0).getAxis((byte) 1);

        // The axis and its scale are reset before applyAxisScale, so the scale is rebuilt from a
        // cleared state and not from the last layout; the legend items are then rearranged against
        // it.
        dataRowAxis.reset();
        dataRowAxis.getScale().reset();

        //- Apply axis scales
        ChartPlotLayout.applyAxisScale(dataRowAxis, false, pieRadius(context));

        //- Rearrange the items
        context.getLegend().getItems().rearrange();
    }

    /**
     * Sizes the group so that it holds all its items.
     */
    protected void fitBounds(AxisGroup comp, boolean fitAxisRect) {
        //- Size every item and its label.
        placeItems(comp, fitAxisRect);

        // placeItems runs first, so every item's bounds read below include its padding and label.
        ItemList items = comp.getItems();

        //- Calculate the total size
        Rectangle totalSize = new Rectangle();

        // When fitAxisRect is true, the group's third ancestor must be a ChartContext; otherwise
        // the group's direct parent must be. A different ancestry throws ClassCastException.
        final Rectangle availableRect = fitAxisRect == true
                ? ChartRects.getAxisRect((ChartContext) comp.getParent().getParent().getParent())
                : ChartRects.getItemRect((ChartContext) comp.getParent(), comp);

        // A wrapped group is measured as one row: widths are summed and the height is the tallest
        // item. For example, widths 60, 70 and 80 give 210, and with 150 available the items are
        // re-measured as wrapped rows.
        if (isWrapped(comp)) {

            totalSize.width = totalExtent(items, true);
            totalSize.height = maxExtent(items, false);

            if (availableRect.width < totalSize.width) {
                totalSize = computeWrappedSize(items, availableRect, true);
            }
        } else {

            // An unwrapped group is one column: it is as wide as its widest item, and its summed
            // height is capped at the available height.
            totalSize.width = maxExtent(items, true);
            totalSize.height = Math.min(availableRect.height, totalExtent(items, false));
        }
        comp.setBounds(totalSize);
    }

    /**
     * Groups inside a TableView never wrap. Alignments 0 and 2 wrap, and alignment 7 wraps only
     * when the group is not vertical and the frame is at least twice as wide as the widest item.
     */
    protected static boolean isWrapped(AxisGroup comp) {
        byte alignment = comp.getAlignment();

        if (comp.getParent() instanceof TableView) {
            return false;
        }

        boolean isFixedMove = (alignment == 0 ||
                               alignment == 2 ||
                               (alignment == 7 &&
                                !comp.isVertical()));

        //- Too narrow for two items side by side
        if (alignment == 7 &&
            UnitConverter.toPixels(UnitConverter.toPoints(((ChartDocument3) comp.getModel()).getFrame().getWidth()))
                    < ItemLayout.maxExtent(comp.getItems(), true) * 2) {
            isFixedMove = false;
        }
        return isFixedMove;
    }

    /**
     * Computes the size needed to put all items in a wrapped layout
     */
    private Rectangle computeWrappedSize(ItemList theItems, Rectangle availableRect, boolean isHorizontal) {
        // Rows fill greedily: an item joins the current row while the running width is still below
        // the available width, so a row may overrun by one item before the final clamp. For
        // example, with 150 available and three items 100×20, rows are 200 and 100 wide, giving
        // 200×40, which is clamped to 150×40.
        final int items = theItems.getChildCount();

        //- Running extent along the current row
        int totalA = 0;

        //- Running extent along the current column
        int extentB = 0;

        //- Total width and height of the wrapped items
        int totalWidth = 0;
        int totalHeight = 0;

        final Rectangle totalSize = new Rectangle();
        // With no items the result is an empty 0×0 rectangle.
        if (items == 0) {
            return totalSize;
        }

        //- Make sure that there's a cell down for an empty row
        if (isHorizontal) {
            // The first item's height seeds the total height. In the horizontal case the height of
            // the row still being filled is also added at the end.
            totalHeight = theItems.getItem(0).getBounds().height;
        } else {
            totalWidth = theItems.getItem(0).getBounds().width;
        }

        //- Tallest item of the current row
        int cellB = 0;

        //- Widest item of the current column
        int extentA = 0;

        for (int index = 0; index < items; ++index) {
            final ItemView item = theItems.getItem(index);

            if (isHorizontal) {
                if (cellB < item.getBounds().height) {
                    cellB = item.getBounds().height;
                }
                if (totalA < availableRect.width) {
                    totalA += item.getBounds().width;
                } else {
                    if (totalWidth < totalA) {
                        //- record the max value
                        totalWidth = totalA;
                    }
                    totalA = item.getBounds().width;
                    totalHeight += cellB;
                    cellB = 0;
                }
            } else {
                if (extentA < item.getBounds().width) {
                    extentA = item.getBounds().width;
                }
                if (extentB < availableRect.height) {
                    extentB += item.getBounds().height;
                } else {
                    if (totalHeight < extentB) {
                        totalHeight = extentB;
                        extentB = 0;
                    }
                    totalWidth += extentA;
                    extentA = 0;
                }
            }
        }

        // The row still being filled when the loop ends is folded into the totals here.
        if (isHorizontal) {
            if (totalWidth < totalA) {
                totalWidth = totalA;
                totalA = 0;
            }
            totalHeight += cellB;
        } else {
            if (totalHeight < extentB) {
                totalHeight = extentB;
                extentB = 0;
            }
            totalWidth += extentA;
        }

        totalSize.width = totalWidth;
        totalSize.height = totalHeight;

        //- Check y is not too big.
        if (availableRect.height < totalSize.height) {
            totalSize.height = availableRect.height;
        }

        if (availableRect.width < totalSize.width) {
            totalSize.width = availableRect.width;
        }

        return totalSize;
    }

    /**
     * Sizes every item and its label.
     */
    protected void placeItems(AxisGroup theContainer, boolean fitAxisRect) {
        //- Calculate all label sizes and set them.
        sizeLabels(theContainer);

        final ItemList items = theContainer.getItems();
        final int padX = paddingX(theContainer);
        final int padY = paddingY(theContainer);
        final int items_x = items.getChildCount();
        final Rectangle currentRect = new Rectangle();
        // The context comes from the group's data rather than its parent chain, which is what
        // itemBounds needs.
        ChartContext context = theContainer.getData().getContext();

        for (int index = 0; index < items_x; ++index) {
            final ItemView item = items.getItem(index);
            final LabelContent label = item.getLabel();
            final Rectangle objectRect = itemBounds(context, item);

            //- Get any label to the right
            currentRect.setBounds(objectRect);

            currentRect.width += padX * (label == null ? 2 : 3);
            currentRect.width += label == null ? 0 : label.getBounds().width;
            currentRect.height += padY;

            item.setBounds(currentRect);
            // The object rectangle is kept apart from the item bounds, because placeChildren later
            // positions it inside the item.
            item.setObjectBounds(objectRect);
        }
    }

    /**
     * Returns the maximum dimension.
     */
    protected Rectangle maxItemSize(AxisGroup container) {
        final ItemList theItems = container.getItems();
        ItemView item = null;
        final int items = theItems.getChildCount();
        int maxX = 0, maxY = 0;

        Rectangle currentRect = null;

        for (int index = 0; index < items; ++index) {
            item = theItems.getItem(index);
            currentRect = item.getObjectBounds();

            if (maxX < currentRect.width) {
                maxX = currentRect.width;
            }

            if (maxY < currentRect.height) {
                maxY = currentRect.height;
            }
        }
        return new Rectangle(maxX, maxY);
    }

    /**
     * Return the maximum extent.
     */
    protected static int maxExtent(ItemList items, boolean isHorizontal) {
        final int items_x = items.getChildCount();
        int maxLength = 0;
        int length = 0;

        for (int index = 0; index < items_x; ++index) {
            length = isHorizontal ? items.getItem(index).getBounds().width : items.getItem(index).getBounds().height;
            if (length > maxLength) {
                maxLength = length;
            }
        }
        return maxLength;
    }

    /**
     * Returns the total extent of these items along the specified
     * axis.
     */
    protected int totalExtent(ItemList theItems, boolean isHorizontal) {
        int items_x = theItems.getChildCount();
        int totalLength = 0;
        int length = 0;

        while (--items_x >= 0) {
            length = isHorizontal ? theItems.getItem(items_x).getBounds().width
                    : theItems.getItem(items_x).getBounds().height;
            totalLength += length;
        }
        return totalLength;
    }

    /**
     * Returns the bounds for this item.
     */
    protected Rectangle itemBounds(ChartContext context, ItemView item) {
        // The text and symbol size are clipped to the item rectangle of the item's grandparent
        // group, which must be an AxisGroup, and 2 pixels are then added to the width.
        Rectangle itemBounds = measureText(item, item.getFontIndex(), item.getSymbol());
        Rectangle axisRect = ChartRects.getItemRect(context, ((AxisGroup) item.getParent().getParent()));

        fitInside(itemBounds, axisRect);

        itemBounds.width += 2;
        return itemBounds;
    }

    /**
     * Sets the size of each item's label.
     */
    protected void sizeLabels(AxisGroup container) {

        // Every label gets the same square of the largest scaled font height, or twice that width
        // when any label sits at position 1 or 3. For example, a maximum of 19 gives 19×19, or
        // 38×19.
        int maxSize = maxLabelSize(container);

        //- sizeLabels
        Rectangle newSize = new Rectangle(maxSize, maxSize);
        final ItemList items = container.getItems();
        LabelContent label = null;
        ItemView item = null;
        int items_x = items.getChildCount();

        if (isSingleRow(container) == true) {} else {
            newSize.width = maxSize * 2;
        }

        while (--items_x >= 0) {
            item = items.getItem(items_x);
            label = item.getLabel();
            if (label != null) {
                label.setBounds(newSize);
            }
        }
    }

    /**
     * Returns the amount of space to leave between items along
     * the y axis.
     */
    private int paddingY(AxisGroup container) {
        // This uses integer division: a label size of 19 gives 6 here and 9 for paddingX.
        return maxLabelSize(container) / 3;
    }

    /**
     * Returns the amount of space to leave between items along
     * the x axis.
     */
    private int paddingX(AxisGroup container) {
        return maxLabelSize(container) / 2;
    }

    /**
     * Returns false if any label is at position 1 or 3.
     */
    protected boolean isSingleRow(AxisGroup container) {
        // The check stops at the first label at position 1 or 3; items with no label never make
        // the group multi-row.
        final ItemList items = container.getItems();
        LabelContent label = null;
        ItemView item = null;

        int items_x = items.getChildCount();
        boolean isSingleRow = true;

        while (--items_x >= 0) {
            item = items.getItem(items_x);
            label = item.getLabel();
            if (label != null && (label.getPosition() == 1 || label.getPosition() == 3)) {
                isSingleRow = false;
                break;
            }
        }

        return isSingleRow;
    }

    /**
     * Returns the largest scaled font height among the items of the
     * specified container.
     */
    protected int maxLabelSize(AxisGroup container) {
        final ItemList items = container.getItems();
        ItemView item = null;
        final int items_x = items.getChildCount();
        // This returns 0 for an empty group, and then both paddings are 0 as well.
        final ChartMetrics metrics = container.getData().getMetrics();
        int maxHeight = 0;

        for (int index = 0; index < items_x; ++index) {
            item = items.getItem(index);
            int height = fontHeight(metrics, item.getFontIndex());

            if (maxHeight < height) {
                maxHeight = height;
            }
        }

        return maxHeight;
    }

    /**
     * Returns the height for a string given a font.
     */
    protected static int fontHeight(ChartMetrics metrics, short fontIndex) {
        // The font height is scaled down by TEXT_SCALE and then by the metrics scale before
        // rounding.
        float fontHeight = metrics.getFontHeight(fontIndex);

        //- Scale the font size
        float scaleFontSize = fontHeight * TEXT_SCALE;

        final float scale = metrics.getScale();

        return Math.round(scaleFontSize * scale);
    }

    /**
     * Positions the item group according to its alignment.
     */
    protected void positionByAlignment(ChartContext context) {
        //- position items
        //- Get components
        AxisGroup compAsContainer = context.getLegend();

        if (compAsContainer == null) {
            return;
        }

        ChartDocument3 chart = (ChartDocument3) compAsContainer.getModel();
        
        AxisView axisView = context.getPlotView().getChartItem(0).getPlotArea();
        Rectangle axisRect = axisView.getBounds();
        Rectangle itemsRect = compAsContainer.getBounds();
        Rectangle axisFrameRect = context.getBounds();

		// Despite its name, itemWidth holds the plot area's absolute left x (offset plus
		// bounds.x), and itemY holds its absolute top.
		int itemWidth = axisView.getOffsetX()+axisRect.x;

		int itemY = axisRect.y;
		itemY += axisView.getOffsetY();

        int newX = 0, newY = 0;
        int outside_space = scaledSize(5.0);

        switch (compAsContainer.getAlignment()) {
            case 0:

                // The group is centered under the plot area: with the plot area at x 40, 300 wide,
                // and a group 100 wide, newX is 140. newY sits above the tick labels with 1 pixel
                // to spare.
                newX = itemWidth + ((axisRect.width - itemsRect.width) / 2);
                newY = axisFrameRect.height - tickLabelHeight(context) - itemsRect.height - 1;

                // If that x would cross the margin on either side, the group is centered across
                // the whole frame.
                if (newX < outside_space || newX + itemsRect.width > axisFrameRect.width - outside_space) {
                    newX = (axisFrameRect.width - itemsRect.width) / 2;
                }
                break;

            case 1:

                // The group is right-aligned, leaving room for the value labels, and placed
                // vertically below any title plus the axis label height.
                newX = axisFrameRect.width - valueLabelHeight(context) - itemsRect.width - 1;

                if (hasTitle(context) == true) {
                    newY = titleHeight(context) + context.getTitle().getBounds().height + axisLabelHeight(context);
                } else {
                    newY = axisLabelHeight(context);
                }

                if (newY < outside_space || newY + itemsRect.height > axisFrameRect.height - outside_space) {
                    newY = (axisFrameRect.height - itemsRect.height) / 2;
                }
                break;

            case 2:

                // Horizontally this matches case 0, and vertically it matches case 1.
                newX = itemWidth + ((axisRect.width - itemsRect.width) / 2);

                if (hasTitle(context) == true) {
                    newY = titleHeight(context) + context.getTitle().getBounds().height + axisLabelHeight(context);
                } else {
                    newY = axisLabelHeight(context);
                }

                if (newX < outside_space || newX + itemsRect.width > axisFrameRect.width - outside_space) {
                    newX = (axisFrameRect.width - itemsRect.width) / 2;
                }
                break;

            case 3:

                // The group is right-aligned inside the legend text height and vertically centered
                // on the plot area.
                newX = axisFrameRect.width - legendTextHeight(context) - itemsRect.width - 1;
                newY = itemY + (axisRect.height - itemsRect.height) / 2;

                if (newY < outside_space || newY + itemsRect.height > axisFrameRect.height - outside_space) {
                    newY = (axisFrameRect.height - itemsRect.height) / 2;
                }
                break;

            case 4:

                // The group is at the left, offset by the value label height, and vertically
                // centered on the plot area.
                newX = valueLabelHeight(context);
                newY = itemY + (axisRect.height - itemsRect.height) / 2;

                if (newY < outside_space || newY + itemsRect.height > axisFrameRect.height - outside_space) {
                    newY = (axisFrameRect.height - itemsRect.height) / 2;
                }
                break;

            case 7:

                float RIGHT = 4000f;
                // The frame's x and y are scaled by the frame size over 4000. For example, x 1000
                // in a frame 800 wide gives 200, and the result is never less than the margin.
                int rightSpace = (int) (chart.getFrame().getX() * axisFrameRect.width / RIGHT);
                float BOTTOM = 4000f;
                int bottomSpace = (int) (chart.getFrame().getY() * axisFrameRect.height / BOTTOM);

                newX = Math.max(rightSpace, outside_space);
                newY = Math.max(bottomSpace, outside_space);

                // If the group would reach the right or bottom edge, it is pulled back by one
                // margin only; it is not clamped fully inside.
                if (newX + itemsRect.width >= axisFrameRect.width) {
                    newX -= outside_space;
                }

                if (newY + itemsRect.height >= axisFrameRect.height) {
                    newY -= outside_space;
                }
                break;

            // Any other alignment code leaves the group at (0, 0).
            default:
                break;
        }

        compAsContainer.setLocation(newX, newY);
        // The children are placed after the group's location is set, using the size fitBounds gave
        // it.
        placeChildren(compAsContainer);
    }

    /**
     * Receives Group as comp, gets the comps and sets bounds for each
     * comps
     */
    protected void placeChildren(AxisGroup group) {
        ItemList items = group.getItems();
        ItemView item = null;

        Rectangle itemBounds = null;
        LabelContent label = null;

        Rectangle bounds = group.getBounds();

        int space = 0;
        int lineY = 0, lineX = 0;
        int count = items.getChildCount();
        int lineSize = 0;
        int itemSpace = 0;
        boolean isFixedMove = isWrapped(group);
        ItemView nextItem = null;

        int padding = paddingX(group);

        for (int index = 0; index < count; ++index) {
            item = items.getItem(index);
            label = item.getLabel();

            //- Get components
            itemBounds = item.getObjectBounds();

            //- Place item and label close together and vertically centered
            //- Label is to the left
            item.setLocation(lineX, lineY);

            if (label != null) {
                // The label's x is the padding alone, without lineX, so it is relative to its
                // item. It is vertically centered: an item 15 high with a label 9 high puts the
                // label's y at 3.
                label.setLocation(padding, (item.getBounds().height - label.getBounds().height) / 2);
            }

            // The object rectangle includes lineX and lineY, and it is placed after the padding
            // and any label. For example, lineX 0, padding 9 and a label 19 wide put it at x 37.
            itemBounds.setLocation(lineX + padding + (label == null ? 0 : (padding + label.getBounds().width)),
                    lineY + ((item.getBounds().height - itemBounds.height) / 2));

            //- Get the tallest and widest items for the line to minimize
            //- blank space and space between objects
            if (lineSize < item.getBounds().width) {
                lineSize = item.getBounds().width;
            }
            // itemSpace keeps the tallest item on the current line, so the next line starts below
            // it.
            if (itemSpace < item.getBounds().height) {
                itemSpace = item.getBounds().height;
            }

            if (isFixedMove && index < count - 1) {
                //- Advance the next element in vertically if total
                //- x extent plus width of the next element over flows

                nextItem = items.getItem(index + 1);
                space = item.getBounds().width;
                lineX += space;

                // For example, with a group 150 wide and items 60 wide, lineX reaches 120 after
                // two items, and 120 plus 60 is more than 150, so the third item starts a new
                // line.
                if (lineX + nextItem.getBounds().width > bounds.width) {
                    //- Move to the next vertical line
                    lineX = 0;
                    lineY += itemSpace;
                    itemSpace = 0;
                }
            } else {
                //- Vertical space between the single elements in
                //- the wrap layout
                lineY += item.getBounds().height;
            }
        }
    }

}

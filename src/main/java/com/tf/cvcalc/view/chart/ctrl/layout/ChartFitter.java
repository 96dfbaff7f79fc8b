package com.tf.cvcalc.view.chart.ctrl.layout;

import com.tf.cvcalc.view.chart.ChartComponent;
import com.tf.cvcalc.view.chart.ctrl.ChartView;
import com.tf.cvcalc.view.chart.ctrl.ChartViewContainer;
import com.tf.cvcalc.view.chart.ctrl.util.ChartAttributes;

import java.awt.Dimension;

/**
 * The utility class to fit the chart component to the given size.
 */
public class ChartFitter {
    /** The chart component. */
    private ChartComponent component;
    
    /** The given size. */
    private Dimension targetSize;

    /**
     * Initializes a new <code>ChartFitter</code> instance.
     * 
     * @param chartComponent the chart component.
     */
    public ChartFitter(ChartComponent chartComponent) {
        this.component = chartComponent;
    }
    
    /**
     * Sets the given size.
     * 
     * @param width the given width.
     * @param height the given height.
     */
    public void setTargetSize(int width, int height) {
        this.targetSize = new Dimension(width, height);
    }
    
    /** @return the scale of the current width and given width. */
    public float getWidthScale() {
        // The target size must be set before this is called. A target width of 0 gives an infinite
        // or NaN float.
        return (float)component.getBounds().width / targetSize.width;
    }
    
    /** @return the scale of the current height and given height. */
    public float getHeightScale() {
        return (float)component.getBounds().height / targetSize.height;
    }
    
    /**
     * The scale to fit the chart into the given size.
     * 
     * @param scale the zoom scale.
     * @return the scale to fit the chart into the given size.
     */
    public float getScaleFor(float scale) {
        float wScale = getWidthScale();
        float hScale = getHeightScale();
        // The smaller ratio keeps both dimensions in view, and dividing by the zoom removes it
        // from the result. For example, w 0.5, h 0.8 and zoom 2 give 0.25.
        return Math.min(wScale, hScale) * (1f / scale);
    }
    
    /** @return the target size has been set or not */
    public boolean hasTargetSize() {
        return targetSize != null;
    }
    
    /**
     * Clears the target size so that {@link #hasTargetSize()} returns <code>false</code>.
     */
    public void clearTargetSize() {
        this.targetSize = null;
    }
    
    /**
     * Fits the chart component into the target size with the given scale.
     * 
     * @param scale the zoom scale.
     */
    public void fit(float scale) {
        // Needs a target size, because getScaleFor reads it.
        this.applyScale(component.getRootContainer(), this.getScaleFor(scale));
    }

    /**
     * Applys the given scale to the component.
     * 
     * @param container the component.
     * @param scale the given scale.
     */
    private void applyScale(ChartViewContainer container, float scale) {
        if(container instanceof ChartAttributes) {
            ((ChartAttributes)container).applyFormat(component.getRenderContext(), scale);
        }
        
        // Descends depth-first, giving every nested container and child the same scale.
        for(int index = 0, count = container.getChildCount(); index < count; index++) {
            ChartView child = container.getChild(index);
            
            if(child instanceof ChartAttributes) {
                ((ChartAttributes)child).applyFormat(component.getRenderContext(), scale);
            }
            
            if(child instanceof ChartViewContainer) {
                this.applyScale((ChartViewContainer)child, scale);
            }
        }
    }

    /** @return the target size. */
    public Dimension getTargetSize() {
        return this.targetSize;
    }

}

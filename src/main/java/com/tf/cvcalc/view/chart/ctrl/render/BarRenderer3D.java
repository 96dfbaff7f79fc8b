/*
 * Computes, for each 3-D bar, the half width and half depth of its top face, so that stacked bars
 * narrow as they rise. getWidthOffset and getDepthOffset choose a linear path or a ChartMath.scale
 * path, depending on whether value axis 1 is log-scaled. Each path measures the room left between
 * the stack's top and a limit: the axis max or min for percent stacks, otherwise the series'
 * positive or negative sum. It divides that room by a reference range and scales the result by the
 * cell width or height. createCell sizes each grid cell's point array from the layout sign and
 * maxSeries.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartMath;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;

/**
 * Base of the 3-D bar renderers; computes the half size of the top face of each bar.
 */
public class BarRenderer3D extends Bar3DBaseRenderer {
	/**
	 * @param chartContext
	 */
	public BarRenderer3D(ChartContext2 chartContext) {
		super(chartContext);
	}

	/**
	 * A layout sign of 1 gets maxSeries + 1 points, and the cylinder subclass puts a single apex
	 * at index maxSeries. Otherwise 2 * maxSeries holds a base ring followed by a top ring, e.g.
	 * 72 points for the cylinder's 36 segments.
	 */
	protected void createCell(int seriesOrd, int pointOrd) {
		if (getLayoutSign(seriesOrd, pointOrd) == 1)
			cellGrid[seriesOrd][pointOrd] = new Chart3DCell(maxSeries + 1);
		else
			cellGrid[seriesOrd][pointOrd] = new Chart3DCell(maxSeries * 2);
	}
	
	/**
	 * Half the top face's extent along the width; the log-scale check on axis 1 only switches
	 * between two formulas of the same shape.
	 */
	protected double getWidthOffset(int orderSer, int orderCat) {
		if (getPlot().getAxis((byte) 1).isLogScale())
			return computeScaledBarWidth(orderSer, orderCat, true);
		return computeBarWidth(orderSer, orderCat, true);
	}

	/**
	 * Same as getWidthOffset, but measured against the cell height, giving half the depth.
	 */
	protected double getDepthOffset(int orderSer, int orderCat) {
		if (getPlot().getAxis((byte) 1).isLogScale())
			return computeScaledBarWidth(orderSer, orderCat, false);
		return computeBarWidth(orderSer, orderCat, false);
	}

	/**
	 * E.g. size 20, gap 30 and axisRange 60 give |20 * 30 / 60 / 2| = 5. A zero axisRange yields
	 * Infinity or NaN rather than an exception, since all of this is double arithmetic.
	 */
	private double computeBarWidth(int orderCat, int orderSer, boolean isWidth) {
		double size = isWidth ? getWidth() : getHeight();

		double value = getChartData().getValue(orderCat, orderSer, false);  // negative OK!
		double pointRange = computeBarGap(orderCat, orderSer, isWidth);
		
		double axisRange = 0d;
		double datumOffset = 0d;
				
		// Percent stacks divide by the data maximum or |minimum|; other stacks divide by the
		// series' positive sum or |negative sum|.
		if (isVertical())
			axisRange = getAxisBaseline(value);
		else
			axisRange = getAxisExtent(orderSer, value);
		
		// bar-width's half size
		return Math.abs(size * pointRange / axisRange / 2d) ;
	}
	
	/**
	 * Same as computeBarWidth, but the value and the divisor pass through ChartMath.scale, and the
	 * numerator comes from computeBarOffset.
	 */
	private double computeScaledBarWidth(int orderCat, int orderSer, boolean isWidth) {
		double size = isWidth ? getWidth() : getHeight();			

		double value = ChartMath.scale(getChartData().getValue(orderCat, orderSer, false));  // negative OK!
		double area = computeBarOffset(orderCat, orderSer, isWidth);	
		double axisRange = 0d, datumOffset = 0d;

		if (isVertical())
			axisRange = ChartMath.scale(getAxisBaseline(value));
		else
			axisRange = ChartMath.scale(getAxisExtent(orderSer, value));

		return Math.abs(size * area / axisRange / 2d);		
	}
	
	/**
	 * Mirrors computeBarGap, except that the stack top, the series sum and the raw value pass
	 * through ChartMath.scale while the axis max or min does not.
	 */
	private double computeBarOffset(int orderCat, int orderSer, boolean isWidth) {
		double size = 0d;
		double value = ChartMath.scale(Math.abs(getData().getAxisValue((byte) 0, orderCat, orderSer))); // the stack's top, always positive
		double area = 0d;
		double axisRange = 0d;
		double datumOffset = 0d;

		if (getChartData().getValue(orderCat, orderSer, false) >= 0) {
			// for up, positive
			axisRange = Math.abs(getPlot().getAxis((byte) 1).getMax());
			datumOffset = ChartMath.scale(Math.abs(getChartData().getPositiveSum(orderSer)));
	
		} else {
			// for down
			axisRange = Math.abs(getPlot().getAxis((byte) 1).getMin());			
			datumOffset = ChartMath.scale(Math.abs(getChartData().getNegativeSum(orderSer)));
		}

		// When the stack top reaches or passes the axis limit, the room is taken from the raw
		// value instead and clamped at 0.
		if (value >= axisRange) {
			area = axisRange - ChartMath.scale(Math.abs(getChartData().getRawValue(orderCat, orderSer).doubleValue()));
			if (area <= 0) area = 0;
		} else {
			if (isVertical())
				area = axisRange - value;
			else
				area = datumOffset - value;
		}		
		
		return area;
	}
	
	/**
	 * Returns the unscaled room above or below the stack top. The sign of the chart value picks
	 * axis 1's max with the positive sum, or axis 1's min with the negative sum.
	 */
	private double computeBarGap(int orderCat, int orderSer, boolean isWidth) {
		double size = 0d;
		double value = Math.abs(getData().getAxisValue((byte) 0, orderCat, orderSer));  // the stack's top, always positive
		double area = 0d;
		double axisRange = 0d;
		double datumOffset = 0d;

		if (getChartData().getValue(orderCat, orderSer, false) >= 0) {
			// for up, positive
			axisRange = Math.abs(getPlot().getAxis((byte) 1).getMax());
			datumOffset = Math.abs(getChartData().getPositiveSum(orderSer));
	
		} else {
			// for down
			axisRange = Math.abs(getPlot().getAxis((byte) 1).getMin());			
			datumOffset = Math.abs(getChartData().getNegativeSum(orderSer));			
		}
		
		if ( value >= axisRange ) {
			// value reaches the axis range: measure from the raw value, never below 0
			area = axisRange - Math.abs(getChartData().getRawValue(orderCat, orderSer).doubleValue());
			if (area <= 0) area = 0;
		} else {
			// Example: axis max 100 and stack top 60 give 40 for a percent stack; with a positive
			// sum of 80, a normal stack gets 80 - 60 = 20.
			if (isVertical())
				area = axisRange - value;
			else
				area = datumOffset - value;
		}		
		
		return area;
	}

	/**
	 * Divisor for non-percent stacks: the series' positive sum for values >= 0, else the magnitude
	 * of its negative sum; a zero value counts as positive.
	 */
	private double getAxisExtent(int orderSer, double value) {
		double offset = 0;
		if (value >= 0)// for up
			offset = getChartData().getPositiveSum(orderSer);
		else// for down
			offset = Math.abs(getChartData().getNegativeSum(orderSer));
		return offset;
	}

	/** 3-D stacks taper to the value axis (100% stacks), not each to its own total. */
	private boolean isVertical() {
		return getChart().isPercentStacked();
	}

	/**
	 * Divisor for percent stacks: the maximum of data axis 0 for values >= 0, else the magnitude
	 * of its minimum.
	 */
	private double getAxisBaseline(double value) {
		double offset = 0;
		if (value >= 0)// for up
			offset = getData().getMaximum((byte) 0);
		else// for down
			offset = Math.abs(getData().getMinimum((byte) 0));
		return offset;
	}	
}

package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DLayout;
import com.tf.cvcalc.view.chart.ctrl.data.ChartData;

/**
 * Super class for the bar types.
 * Fill cell grid
 */
public class Bar3DBaseRenderer extends GridRenderer {

	// index of pivot, -1 = invalid
	protected int pivotIndex = -1;

	// Layout
	protected Chart3DLayout layout;

	public Bar3DBaseRenderer(ChartContext2 context) {
		super(context);		
	}
	
	/**
	 * The layout is built from the data before fillGrid, so cell filling can query getLayout();
	 * sorting runs on the finished cells.
	 */
	public void render(){
		allocateGrid();
		createLayout();
		fillGrid();
		sortIfNeeded();
	}
	
	/**
	 * Create layout
	 */
	protected void createLayout() {
		layout = new Chart3DLayout(getCategoryCount());
		buildLayout();
	}

	/**
	 * Fill the grid with points
	 */
	public void fillGrid() {
		int seriesCount = getSeriesCount();
		int categoryCount = getCategoryCount();

		// Fill in points for each grid cell
		ChartData data = getData();

		boolean limited = getChart().isLimited();

		// lowerPos and higherPos hold the last series stacked on each side of this column; both
		// start at pivotIndex, so a first bar on either side stacks on the pivot.
		for(int column = 0; column < categoryCount; ++column){
			// position [lower,higher)
			int lowerPos = this.pivotIndex;
			int higherPos = this.pivotIndex;
			int currentLowerPos = 0;

			// group by sign
			for(int series = 0; series < seriesCount; ++series){
				// a missing bar is left out; a band runs on through it, adding nothing to its stack
				if(data.isEmpty(series,column) && getChart().isBar())
					continue;

				// flat      
				if(limited && data.getLabels((byte)0, series, false).length==1)
					continue;

				double value = getData().getValue(series,column);

				// currentLowerPos is taken before the trackers move to this series, so a bar
				// stacks on the previous bar of its own sign: values 3, -2, 4, not reversed, give
				// pivot, pivot, 0. Zero always joins the positives; reversal only swaps which
				// tracker holds them.
				boolean reversed = getPlot().getAxis((byte)1).isReversed();

				// group lower or higher
				currentLowerPos = reversed ?
						( value < 0 ? lowerPos : higherPos ) :
							( value >= 0 ? lowerPos : higherPos );

						// separate the positive and negative points
						if(reversed){
							if(value<0)
								lowerPos = series;
							else
								higherPos = series;                
						}
						else{
							if(value>=0)
								lowerPos = series;
							else
								higherPos = series;

						}


						createCell(series,column);
						setCellVisible(series,column);
						fillBar(series,column,currentLowerPos);
			}
		}
	}

	/**
	 * Percent mode builds bars along the side, otherwise upward; both are empty here and left to
	 * subclasses.
	 */
	protected void fillBar(int series, int column, int lowerPos) {
		if(isPercentMode())
			fillBarSide(series,column,lowerPos);
		else
			fillBarTop(series,column,lowerPos);
	}


	protected void fillBarTop(int series, int column, int lowerPos) {

	}


	protected void fillBarSide(int series, int column, int lowerPos) {

	}


	/**
	 * Shows the cell only when its value reaches the cross value.
	 *  
	 * @param row
	 * @param col
	 */
	protected void setCellVisible(int row, int col) {
		Chart3DCell cell = cellGrid[row][col];
		double line_value = getPlot().getAxis((byte)1).getCrossValue();
		// A value equal to the cross value still shows.
		if(getData().getLabelValue((byte)0, row, col)>= line_value ){	        
			cell.setVisible(true);
		} else
			cell.setVisible(false);
	}

	/**
	 * With the default pivotIndex of -1 this also matches the lowerPos that a first bar on each
	 * side receives.
	 */
	protected boolean isPivot(int row) {
		if(row==pivotIndex)
			return true;
		else
			return false;
	}

	/**
	 * Checks whether the row is the minimum or maximum of the column layout.
	 * @param row
	 * @param col
	 * @return true if small or big index
	 */
	protected boolean isLayoutEdge(int row, int col) {
		if(row == getLayout().getMin(col))
			return true;
		else if(row == getLayout().getMax(col))
			return true;
		else
			return false;
	}


	/******************************************************************
	 * LAYOUT ROUTINES
	 ******************************************************************/


	/**
	 * @param row
	 * @param col
	 * @return the layout sign of the cell
	 */
	protected byte getLayoutSign(int row, int col) {
		return getLayout().getSign(row, col);
		
	}

	/**
	 * Extract layout information from the data
	 */
	private void buildLayout(){

		ChartData data = getData();

		byte positiveSign = 1;
		byte negativeSign = 1;

		for(int column = 0; column < getCategoryCount(); ++column){
			for(int series = 0; series < getSeriesCount(); ++series){
				// A series without labels, or without a label in this column, leaves its layout
				// value unset.
				if (data.getLabels((byte)0, series) == null
						|| data.getLabels((byte)0, series, column, false) == null) {
					continue;
				}
				layout.setValue(series, column, getData().getValue(series, column));
			}

			// layout information          
			layout.setMin(column,data.getColumnMin(column));
			layout.setMax(column,data.getColumnMax(column));


			// create sign for this column
			positiveSign = computeBarSign(column, true);
			negativeSign = computeBarSign(column, false);			

			// -1 marks a side with no values and overrides the range result.
			if(data.getPositiveSum(column) <= 0)
				positiveSign = -1;
			if(data.getNegativeSum(column) >= 0)			
				negativeSign = -1;

			// add new layout sign for the column
			layout.setSigns(column, positiveSign, negativeSign);
		}	

	}

	/**
	 * Checks the sum of the column against the axis limit.
	 * 
	 * In case when positive is 'true'
	 * the positive sum is checked against the maximum value.
	 * 
	 * In case when positive is 'false'
	 * the negative sum is checked against the minimum value.
	 *
	 * @param column
	 * @param positive , Choose which case to check
	 * @return 1 if within range, else 0
	 */
	private byte computeBarSign(int column, boolean positive){

		if(positive){
			double line_abs = Math.abs(getPlot().getAxis((byte)1).getMax());
			double max_abs = Math.abs(getData().getMaxTotal((byte)0));
			double left_max = Math.abs(getData().getPositiveSum(column));
			return isWithinRange(line_abs, left_max, max_abs) ? (byte)1 : 0;
		}
		else{
			double line_abs = Math.abs(getPlot().getAxis((byte)1).getMin());
			double min_abs  = Math.abs(getData().getTotal((byte)0));
			double left_min = Math.abs(getData().getNegativeSum(column));
			return isWithinRange(line_abs, left_min, min_abs) ? (byte)1 : 0;
		}		

	}

	/**
	 * In percent-stacked charts a sum must stay within the limit and also reach fullValue;
	 * otherwise only the limit counts. Limit 100, value 80, full 100: false in percent mode, true
	 * otherwise.
	 */
	private boolean isWithinRange(double limit, double value,
			double fullValue){
		boolean percentage = getChart().isPercentStacked();
		// Value beyond the limit
		if((value > limit)) {
			return false;
		}
		// Value below the full value under percentage
		if( percentage && (value < fullValue)) {
			return false;
		}
		// If value equal with wholevalue
		if( percentage && (value == fullValue)) {
			return true;
		}
		return true;

	}


	/**
	 * Get current layout
	 * @return Chart3DLayout
	 */
	public Chart3DLayout getLayout() {
		return this.layout;
	}

	/**
	 * Sums the absolute values of the series up to and including the given one.
	 * @param series
	 * @param column
	 * @return the sum
	 */
	protected double sumAbsoluteUpTo(int series, int column) {
		// The series itself is included: values 3, -2, 4 with series 1 give 5.
		double value = 0;
		for(int i=0; i<=series; i++){
			value += Math.abs(getData().getValue(i, column));
		}
		return value;
	}

    protected byte getDefaultLimit() {
        return 101;
    }
}

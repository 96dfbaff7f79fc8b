/*
 * Lays out a pie chart by turning every point of every visible series into a SectorElement added
 * to the chart controller. A PieSliceGeometry computes each slice outline from a start angle and
 * an extent. It is sized to the plot area at the origin and given the gap width, the first-slice
 * angle and the series count. Each series spans 360 degrees: a point's extent is its absolute
 * value times 360 over the series total, and the start angle advances by each extent.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.ChartSeries;
import com.tf.cvcalc.doc.chart.rec.DataPointFormat;
import com.tf.cvcalc.doc.chart.rec.charttype.ChartTypeRecord;
import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.ChartItemView;
import com.tf.cvcalc.view.chart.ctrl.SectorElement;
import com.tf.cvcalc.view.chart.ctrl.data.ChartDataAccess;
import com.tf.cvcalc.view.chart.ctrl.util.PieSliceGeometry;
import com.tf.cvcalc.view.chart.ctrl.util.PieSliceShape;

import java.awt.Rectangle;

public class PieChartRenderer extends ChartRenderer {

	/**
	 * 
	 * @param chartContext
	 */
	public PieChartRenderer(ChartContext2 chartContext) {
		super(chartContext);
	}
	
	public void render() {	
		layoutSlices();
	}
	
	protected void layoutSlices() {
		ChartDataAccess dataAccess = getChart().getDataAccess();
		if (dataAccess.isEmpty()) 
			return;
		
		ChartTypeRecord ctr;
		// Without a pie chart-type record, a new default record supplies the gap width and the
		// first-slice angle.
		if (getChartData().hasPieType()) {
			ctr = (ChartTypeRecord) getChartData().getChartType();
		} else {
			ctr = new ChartTypeRecord();
		}

		double sliceAngle, radius, deg;
		sliceAngle = radius = deg = 0d;

		double coefficient = 360d/dataAccess.getTotal(0);
		short explode = getFormatPrecision();
		int slicePos = 0;

		int numOfData = dataAccess.getSeriesCount();
		ChartItemView chartView = getChart().getContext().getOwner();
		Rectangle max = chartView.getPlotArea().getBounds();
		// The bounds keep the plot area's size but start at 0,0.
		Rectangle boun = new Rectangle(0, 0, max.width, max.height);

		PieSliceGeometry pieGeom = new PieSliceGeometry(boun, getFormatPrecision(), ctr.getGapWidth(), numOfData);
		pieGeom.setFirstSlice(ctr.getFirstSliceAngle());
		pieGeom.layout();
		
		for(int ord = 0; ord < numOfData; ord++) {
			if (dataAccess.isSeriesHidden(ord))
				continue;
			// E.g. a total of 200 gives 1.8 degrees per unit, so a value of 50 becomes a 90-degree
			// slice.
			deg = 360d/dataAccess.getTotal(ord);
			double degAmountUp = 0d;
			double degAmountDown = 0d;
			
			for(int ord2 = 0; ord2 < dataAccess.getPointCount(ord); ord2++) {
				ChartSeries cs = getChart().getSeries(ord, ord2); 
				DataPointFormat fmt = null;
				if(cs != null) {
					fmt = cs.getFormat();			
				}
				// A point without a format falls back to getFormatPrecision for its explosion.
				if (fmt != null) {
					explode = fmt.getExplosion();
				} else {
					explode = getFormatPrecision();
				}
				// only the last series is exploded
				if (ord < numOfData-1 && numOfData > 1) {
					explode = 0;
				}
				
				// A null value, i.e. a blank cell, gets zero extent but still yields a sector.
				if (dataAccess.getValue((byte) 0, ord, ord2) != null)
					sliceAngle = Math.abs(dataAccess.getValue((byte) 0, ord, ord2).doubleValue());					
				else
					sliceAngle = 0d;  // means the blank value
				sliceAngle *= deg;

				// degAmountUp is the running start angle and restarts at 0 for each series.
				PieSliceShape pieShape = pieGeom.createSliceShape(degAmountUp, sliceAngle, explode, ord);
				
				SectorElement sector = new SectorElement(cs, getChartController());
				sector.setType((byte) 5);
 				sector.setAnchorPoints(pieShape.getAnchorPoints());
				sector.setAngleStart(pieShape.getAngleStart());
				sector.setAngleExtent(pieShape.getAngleExtent());
				sector.setSeriesPosition(ord, ord2, pieShape.getOutline());
				getChartController().addItem(sector);

				degAmountUp += sliceAngle;
			}
		}
	}

}

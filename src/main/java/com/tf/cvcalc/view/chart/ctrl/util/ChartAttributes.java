/*
 * Chart parts expose a short style index, accept a pixel-scaled cell format, and report
 * visibility.
 */
package com.tf.cvcalc.view.chart.ctrl.util;

import com.tf.cvcalc.base.format.CellFormat;

public interface ChartAttributes {
	public short getStyleIndex();
	
	public void setStyleIndex(short index);
	
	public void applyFormat(CellFormat cellFormat, float devicePixelsPerPoint);

	public boolean isVisible();
}

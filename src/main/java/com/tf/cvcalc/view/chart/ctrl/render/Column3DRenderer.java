/*
 * Builds one band per series: each category gets a pair of points from the base line to its value,
 * repeated at z and z+height. Where the value crosses the base line between neighbouring
 * categories, an extra pair marks the crossing point. fillGrid sizes each cell to 4, 8 or 12
 * points from those crossings and fills the faces left to right; sortPoints hands the grid to
 * PolygonRenderer.addAreaPolygons.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.view.chart.ctrl.ChartContext2;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;

public class Column3DRenderer extends GridRenderer {	

	public Column3DRenderer(ChartContext2 context) {
		super(context);
	}
	
	public void render(){
		super.render();
	}
	/**
	 * fillGrid passes 4, 8 or 12 here, depending on how many crossing pairs the cell needs.
	 */
	protected void createCell(int row, int column, int count) {
		cellGrid[row][column] = new Chart3DCell(count);
	}
	
	protected void sortPoints() {
		PolygonRenderer.addAreaPolygons(this);
	}
	
	public void fillGrid() {
		int firstSeries = 0;
		int cellType = 4;		
		int left = 0;

		for(int i = firstSeries; i < getSeriesCount(); ++i){
			// Ignore empty series and charts with less than two categories
			if(getData().isSeriesEmpty(i) || getCategoryCount()<2){
				continue;
			}

			for(int j = 0; j < getCategoryCount(); ++j){
				// left is the next free index in the first half of the cell and restarts at 0 for
				// each cell.
				left = 0;
				// isSameSign answers true past either end, so the first category never gets a left
				// crossing and the last never gets a right one.
				boolean hasLeftCell = isSameSign(i, j, j - 1);
				boolean hasRightCell = isSameSign(i, j, j + 1);

				// Fill cells
				if(j==0){
					if(!hasRightCell){
						createCell(i, j, cellType + 4);
					} else {
						createCell(i, j, cellType);
					}
				}
				else if(j==getCategoryCount()-1){
					if(!hasLeftCell){
						createCell(i, j, cellType + 4);
					} else {
						createCell(i, j, cellType);
					}
				}
				else if(!hasLeftCell && !hasRightCell){
					// Both neighbours lie across the base line: a left side, the top and a right
					// side, 2 points each per half, 12 in all.
					createCell(i, j, cellType + 8);
				} else if(hasLeftCell && hasRightCell){
					createCell(i, j, cellType);
				} else {
					createCell(i, j, cellType + 4);
				}

				// A left crossing takes indices 0 and 1 and moves the top face to 2; an 8-point
				// cell then holds side 0,1,4,5 and top 2,3,6,7.
				if(!hasLeftCell){
					fillSideFace(i, j, j-1, left);
					cellGrid[i][j].setLeftVisible(false);
					left += 2;
				}
				fillTopFace(i, j, left);    
				left += 2;

				if(!hasRightCell){
					fillSideFace(i, j, j + 1, left);
					cellGrid[i][j].setRightVisible(false);                
				}

				// Check whether the cell may be visible
				setCellVisible(i, j);
			}
		}
	}


	/**
	 * @param row, row position
	 * @param col, column position
	 * @param type, index of the first point to set
	 */
	protected void fillTopFace(int row, int col, int type){

		// Get the front lower left corner
		GridCoordinate c = getCoordinate(row, col);
		// The top face is a segment at the category's x, from the lower position's y to the
		// value's y.
		double x = c.x, y = getLowerPosition().getY(), z = c.z;

		double height = getHeight();
		Chart3DCell cell = cellGrid[row][col];
		// Half the point count is the offset of the second half, which repeats the first half's
		// points moved by height in z; with 8 points, index 2 pairs with 6.
		int quarterCellCount = cell.getPointCount() / 2;

		// Add current column
		cell.setPoint(type, x, y, z);
		cell.setPoint(type + 1, x, c.y, z);
		cell.setPoint(type + quarterCellCount, x, y, z + height);
		cell.setPoint(type + quarterCellCount + 1, x, c.y, z + height);
	}


	/**
	 * @param row, row position
	 * @param col, column position
	 * @param side, neighbouring category
	 * @param type, index of the first point to set
	 */
	protected void fillSideFace(int row, int col, int side, int type){

		// Get the front lower left corner
		GridCoordinate c = getCoordinate(row, col);
		double x = c.x, y = getLowerPosition().getY(), z = c.z;
		// Moves toward the neighbour (left when it is a lower category), with the direction
		// flipped when axis 0 is reversed.
		if(((col > side)^(getPlot().getAxis((byte)0).isReversed())))
			x -= computeSideOffset(row, col, side);
		else
			x += computeSideOffset(row, col, side);
		
		double height = getHeight();

		Chart3DCell cell = cellGrid[row][col];
		int quarterCellCount = cell.getPointCount() / 2;

		// Both points of each pair lie on the base line, so this face is an edge of zero height at
		// the crossing.
		cell.setPoint(type, x, y, z);
		cell.setPoint(type+1, x, y, z);                    
		cell.setPoint(type + quarterCellCount, x, y, z + height);
		cell.setPoint(type + quarterCellCount + 1, x, y, z + height);
	}

	protected double computeSideOffset(int row, int col, int side) {

		// The width is split in proportion to the two magnitudes: va=3, vb=1 and width 20 give 15
		// units from this category's x.
		double va = Math.abs(getData().getValue(row, col, false));
		double vb = Math.abs(getData().getValue(row, side, false));
		double side_distance = (va / (va + vb)) * getWidth();
		return side_distance;
	}

	/**
	 * Categories outside the range count as matching, and a point exactly on the base line counts
	 * as either side.
	 */
	protected boolean isSameSign(int row, int col, int targetCategory) {
		if (targetCategory < 0
				|| targetCategory > getCategoryCount() - 1) {
			return true;
		}
		double target = getCoordinate(row, col).y;
		double source = getCoordinate(row, targetCategory).y;
		double base = getLowerPosition().y;
		if(target>=base && source>=base)
			return true;
		else if(target<=base && source<=base)
			return true;
		else
			return false;
	}


}

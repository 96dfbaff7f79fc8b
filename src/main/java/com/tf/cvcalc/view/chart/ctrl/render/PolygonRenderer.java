/*
 * Turns a chart renderer's 3D cell grid into ChartPoint polygons and appends them to the chart
 * controller's polygon list. Each public add method walks the renderer's cellGrid for one chart
 * shape. For each cell or row it picks faces from constant face tables, 36-point ring indices or
 * strips computed between cells. It drops faces whose projected winding marks them hidden, or
 * which neighbouring bars cover, then builds each ChartPoint from a closed projected path and a
 * depth sum. The renderer's Chart3DModel supplies projection and per-vertex depth, and the order
 * in which cells are visited is the order in which polygons enter the list.
 */
package com.tf.cvcalc.view.chart.ctrl.render;

import com.tf.cvcalc.doc.chart.constant.ChartConstants;
import com.tf.cvcalc.doc.chart.rec.ChartRecord;
import com.tf.cvcalc.view.chart.ctrl.ChartPoint;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DCell;
import com.tf.cvcalc.view.chart.ctrl.chart3d.Chart3DModel;
import com.tf.cvcalc.view.chart.ctrl.chart3d.ExtremeIndices;
import com.tf.cvcalc.view.chart.ctrl.chart3d.IndexList;
import com.tf.cvcalc.view.chart.ctrl.coordinates.GridCoordinate;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.stream.IntStream;

/**
 * This class creates <code>ChartPoint</code> objects
 * for the every given chart type.
 * Before making <code>ChartPoint</code> object, it calculates
 * some informations and checks something.
 * That information are represented by Shape(shape between DataPoints),
 * polygon operation(front or back),
 * whether or not to show a DataPoint etc.
 */
public class PolygonRenderer {
	/**
	 * Vertex count of one ring of a round cell; the ring helpers below (getSeriesIndices,
	 * findExtremeIndices, collectCellIndices) work with this same count of 36, with the second
	 * ring at indices 36 to 71.
	 */
	private static final int RING_SIZE = 36;

	/**
	 * Builds ChartPoint depend on the given chart type.
	 */
	private static ArrayList buildSegmentsByType(int seriesIndex, int categoryIndex, GridRenderer renderer) {
		ArrayList ret = null;
		
		// The renderer's default limit picks the builder: 100 uses the renderer's constant face
		// table with only the visibility test, while 101 also drops bar faces covered by
		// neighbours and needs the renderer to be a Bar3DBaseRenderer for the cast. Any other
		// value leaves ret null, and the callers' addAll then throws NullPointerException.
		switch(renderer.getDefaultLimit())
		{
			case 100:
				ret = buildSeriesSegments(seriesIndex, categoryIndex, renderer);
				break;
				
			case 101:
				ret = buildBarSegmentsAll(seriesIndex, categoryIndex, renderer.getConstantTable(), (Bar3DBaseRenderer) renderer);
				break;
		}
		
		return ret;
	}
	
	/**
	 * Adds the polygons of every cell, in drawing order.
	 */
	public static void addLayerPolygons(GridRenderer renderer) {
		int categoryCount = renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		Chart3DCell cells[][] = renderer.cellGrid;
		Chart3DModel model = renderer.getCoordinates().getModel();
		boolean primary = renderer.isPrimaryEnabled();

		// Model reversal and the primary flag together choose the walk. When exactly one holds,
		// categories and series both run upward; otherwise both run downward. For example, a
		// reversed model with primary enabled gives true ^ true = false, so the walk runs
		// downward.
		if (model.isReversed() ^  primary) {
			for (int categoryIdx = 0; categoryIdx < categoryCount; categoryIdx++) {
				addColumnPolygons(renderer, seriesCount, cells, categoryIdx);
			} 
		} else {
			for (int categoryIdx = categoryCount - 1; categoryIdx >= 0; categoryIdx--) {
				addColumnPolygonsReversed(renderer, seriesCount, cells, categoryIdx);
			}
		}
	}

	private static void addColumnPolygons(GridRenderer renderer, int seriesCount, Chart3DCell[][] cells, int categoryIdx) {
		for (int seriesIdx = 0; seriesIdx < seriesCount; seriesIdx++) {
			// A null row or null cell holds no data and adds nothing.
			if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){continue;}
  			// buildSegmentsByType must return a list here, because addAll of a null result throws.
  			renderer.getChartController().getPolygons().addAll(buildSegmentsByType(seriesIdx, categoryIdx, renderer));
		}
	}

	private static void addColumnPolygonsReversed(GridRenderer renderer, int seriesCount, Chart3DCell[][] cells, int categoryIdx) {
		for (int seriesIdx = seriesCount - 1; seriesIdx >= 0; seriesIdx--) {
			// Same null rule as the upward walk; only the series order is turned round.
			if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){continue;}
			renderer.getChartController().getPolygons().addAll(buildSegmentsByType(seriesIdx, categoryIdx, renderer));
		}
	}
	
	/**
	 * For each non-empty row, polygons are appended in this order: the merged outline for faces 2
	 * and 3, the quads between cells for faces 4 and 5 minus those isSkippedSegment drops, then
	 * the front and back end caps.
	 */
	public static void addSurfacePolygons(Ribbon3DRenderer renderer) {
		Chart3DCell[][] cells = renderer.cellGrid;
		for (int categoryIdx = 0; categoryIdx < cells.length; categoryIdx++) {
			// isEmptyLine only rejects rows that are entirely null. mergeSeries reads every cell
			// of the row and buildEdgePolygons reads the first and last cells, neither with a null
			// check.
			if(!isEmptyLine(cells, categoryIdx)){
				renderer.getChartController().getPolygons().addAll(buildTopPolygons(categoryIdx, cells[categoryIdx], renderer, (byte) 2));
				renderer.getChartController().getPolygons().addAll(buildTopPolygons(categoryIdx, cells[categoryIdx], renderer, (byte) 3));
				renderer.getChartController().getPolygons().addAll(buildTailSegments(categoryIdx, cells[categoryIdx], renderer, (byte) 4));
				renderer.getChartController().getPolygons().addAll(buildTailSegments(categoryIdx, cells[categoryIdx], renderer, (byte) 5));
				renderer.getChartController().getPolygons().addAll(buildEdgePolygons(categoryIdx, cells[categoryIdx], renderer));
			}
		}
	}

	/**
	 * For each non-empty row, the strip polygons for sides 4 and 5 come first, then the joined
	 * outlines for faces 2 and 3 (only one of which passes isCellSkippedByType), then the end caps
	 * sized from each cell's vertex count.
	 */
	public static void addAreaPolygons(Column3DRenderer renderer) {
		Chart3DCell[][] cells = renderer.cellGrid;
		for (int categoryIdx = 0; categoryIdx < cells.length; categoryIdx++) {
			if(!isEmptyLine(cells, categoryIdx)){
				renderer.getChartController().getPolygons().addAll(buildStripSegments(categoryIdx, cells[categoryIdx], renderer, (byte) 4));
				renderer.getChartController().getPolygons().addAll(buildStripSegments(categoryIdx, cells[categoryIdx], renderer, (byte) 5));
				renderer.getChartController().getPolygons().addAll(buildPointSegments(categoryIdx, cells[categoryIdx], renderer, (byte) 2));
				renderer.getChartController().getPolygons().addAll(buildPointSegments(categoryIdx, cells[categoryIdx], renderer, (byte) 3));
				renderer.getChartController().getPolygons().addAll(buildEdgeSegments(categoryIdx, cells[categoryIdx], renderer));
			}
		}
	}

	/**
	 * Each non-empty row gets quads between neighbouring cells for faces 4 and 5. frameShown true
	 * tags each ChartPoint with the quad's position in the row as its second index.
	 */
	public static void addLinePolygons(Line3DRenderer renderer) {
		Chart3DCell[][] cells = renderer.cellGrid;
		for (int seriesIdx = 0; seriesIdx < cells.length; seriesIdx++) {
			if(!isEmptyColumn(cells, seriesIdx)){
				renderer.getChartController().getPolygons().addAll(buildRowSegments(seriesIdx, cells[seriesIdx], renderer, (byte) 4, true));
				renderer.getChartController().getPolygons().addAll(buildRowSegments(seriesIdx, cells[seriesIdx], renderer, (byte) 5, true));
			}
		}
	}

	/**
	 * A row counts as empty when it is null or every entry is null; a single non-null cell is
	 * enough to keep it.
	 */
	private static boolean isEmptyColumn(Chart3DCell[][] cells, int seriesIdx) {
		if(cells[seriesIdx]==null){
			return true;
		}else{
			for(int i=0;cells[seriesIdx] != null && i<cells[seriesIdx].length;i++){
				if(cells[seriesIdx][i]!=null){
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Same test as isEmptyColumn, used by the walks that treat the first cellGrid index as the
	 * row.
	 */
	private static boolean isEmptyLine(Chart3DCell[][] cells, int categoryIdx) {
		if(cells[categoryIdx]==null){
			return true;
		}else{
			for(int i=0;cells[categoryIdx] != null && i<cells[categoryIdx].length;i++){
				if(cells[categoryIdx][i]!=null){
					return false;
				}
			}
			return true;
		}
	}

	public static void addMarkerPolygons(BoxRenderer3D renderer) {
		boolean	isFlipped = renderer.isPercentMode();
		Chart3DCell cells[][] = renderer.cellGrid;
		int	categoryCount	= renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		int[][] faceTable = null;
		
		for (int categoryIdx = 0; categoryIdx < categoryCount; categoryIdx++) {
			for (int seriesIdx = 0; seriesIdx < seriesCount; seriesIdx++) {
				if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){continue;}

				// A layout sign of 1 picks the positive face tables and any other sign the
				// negative ones; percent mode then picks the flipped variant, so there are four
				// possible tables.
				if (renderer.getLayoutSign(seriesIdx, categoryIdx) == 1){
					if (isFlipped){
						faceTable = ChartConstants.POSITIVE_FLIPPED_BAR_FACES;
					}else{
						faceTable = ChartConstants.POSITIVE_BAR_FACES;
					}
				} else {
					if (isFlipped){
						faceTable = ChartConstants.NEGATIVE_FLIPPED_BAR_FACES;
					}else{
						faceTable = ChartConstants.NEGATIVE_BAR_FACES;
					}
				}
				
				// The chosen table still goes through isSkippedBarSegment, so faces 4 and 5 can be
				// dropped where bars meet.
				renderer.getChartController().getPolygons().addAll(buildBarSegmentsAll(seriesIdx, categoryIdx, faceTable, renderer));
			}
		}
	}

	public static void addSplitPolygons(Circle3DRenderer renderer) {
		int categoryCount = renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		Chart3DCell cells[][] = renderer.cellGrid;
		for (int categoryIdx = 0; categoryIdx < categoryCount; categoryIdx++) {
			for (int seriesIdx = 0; seriesIdx < seriesCount; seriesIdx++) {
				if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){continue;}
				// Type 53 is the cell outline between its extreme points, closed through vertex 36
				// (the isFront false variant). Ring face 4 follows unless it faces away.
				renderer.getChartController().getPolygons().addAll(buildCellSegmentsReversed(seriesIdx, categoryIdx, renderer, (byte) 53));
				renderer.getChartController().getPolygons().addAll(buildFaceSegments(seriesIdx, categoryIdx, renderer, (byte) 4));
			}
		}
	}

	public static void addCylinderPolygons(Bar3DBaseRenderer renderer) {
		Chart3DCell cells[][] = renderer.cellGrid;
		int categoryCount = renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		for (int categoryIdx = 0; categoryIdx < categoryCount; categoryIdx++) {
			for (int seriesIdx = 0; seriesIdx < seriesCount; seriesIdx++) {
				if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){continue;}
				// Sign 1 draws the single-ring outline and only ring face 4. Other signs draw the
				// two-ring outline and both faces 4 and 5. buildBarSegments returns null for a
				// skipped face, which is why appendPolygons is used.
				if (renderer.getLayoutSign(seriesIdx, categoryIdx) == 1) {
					appendPolygons(renderer, buildCellSegmentsReversed(seriesIdx, categoryIdx, renderer, (byte) 53));
					appendPolygons(renderer, buildBarSegments(seriesIdx, categoryIdx, renderer, (byte) 4));
				} else {
					appendPolygons(renderer, buildCellSegments(seriesIdx, categoryIdx, renderer, (byte) 53));
					appendPolygons(renderer, buildBarSegments(seriesIdx, categoryIdx, renderer, (byte) 4));
					appendPolygons(renderer, buildBarSegments(seriesIdx, categoryIdx, renderer, (byte) 5));
				}
			}
		}
	}

	/**
	 * Null marks a face that isSkippedBarSegment dropped and adds nothing; an empty list from a
	 * back-facing ring also adds nothing.
	 */
	private static void appendPolygons(Bar3DBaseRenderer renderer, ArrayList polygons){
		if(polygons!=null){
			renderer.getChartController().getPolygons().addAll(polygons);
		}
	}
	
	public static void addPyramidPolygons(Ring3DRenderer renderer) {
		Chart3DCell cells[][] = renderer.cellGrid;
		int categoryCount = renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		for (int categoryIdx = 0; categoryIdx < categoryCount; categoryIdx++) {
			for (int seriesIdx = 0; seriesIdx < seriesCount; seriesIdx++) {
				if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){
					continue;
				}
				// No skip check here: buildFaceSegments returns an empty list for a back face and
				// never null, so addAll can take its result directly.
				renderer.getChartController().getPolygons().addAll(buildCellSegments(seriesIdx, categoryIdx, renderer, (byte) 53));
				renderer.getChartController().getPolygons().addAll(buildFaceSegments(seriesIdx, categoryIdx, renderer, (byte) 5));
				renderer.getChartController().getPolygons().addAll(buildFaceSegments(seriesIdx, categoryIdx, renderer, (byte) 4));
			}
		}
	}

	public static void addConePolygons(Cylinder3DRenderer renderer) {
		Chart3DCell cells[][] = renderer.cellGrid;
		int categoryCount = renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		for (int categoryIdx = 0; categoryIdx < categoryCount; categoryIdx++) {
			for (int seriesIdx = 0; seriesIdx < seriesCount; seriesIdx++) {
				if(cells[seriesIdx] == null || cells[seriesIdx][categoryIdx] == null){continue;}
				// The same three faces as the pyramid walk, but routed through buildBarSegments so
				// that connected neighbours can suppress faces 5 and 4.
				appendPolygons(renderer, buildCellSegments(seriesIdx, categoryIdx, renderer, (byte) 53));
				appendPolygons(renderer, buildBarSegments(seriesIdx, categoryIdx, renderer, (byte) 5));
				appendPolygons(renderer, buildBarSegments(seriesIdx, categoryIdx, renderer, (byte) 4));
			}
		}
	}
	
	/**
	 * Gets The ChartPoint for the Back Cell.
	 */
	private static ArrayList buildCellSegments(int seriesIdx, int categoryIdx, GridRenderer renderer, byte polygonType) {		
		ArrayList list = new ArrayList();
	
		Chart3DCell	currentCell	= renderer.cellGrid[seriesIdx][categoryIdx]; 
		// isFront true gives the forward arc of ring 0 between the extreme points followed by the
		// backward arc of ring 1, one closed silhouette spanning both rings.
		int[] faceIdx = collectCellIndices(currentCell, renderer, true);

		// buildChartPoint reads the cell from cellGrid again and takes sampled depth, because this
		// outline can hold dozens of indices.
		list.add(buildChartPoint(seriesIdx, categoryIdx, faceIdx, renderer, polygonType));

		return list;
	}
	
	private static ArrayList buildCellSegmentsReversed(int seriesIdx, int categoryIdx, GridRenderer renderer, byte polygonType) {
		ArrayList list = new ArrayList();
		Chart3DCell	currentCell	= renderer.cellGrid[seriesIdx][categoryIdx];
		// isFront false gives the same ring 0 arc, but closes it through vertex 36 alone instead
		// of through the ring 1 arc.
		int[] faceIdx = collectCellIndices(currentCell, renderer, false);

		list.add(buildChartPoint(seriesIdx, categoryIdx, faceIdx, renderer, polygonType));

		return list;
	}
	
	/**
	 * Gets The ChartPoint for the Side Cell.
	 */
	private static ArrayList buildFaceSegments(int seriesIdx, int categoryIdx, GridRenderer renderer, byte polygonType) {
		ArrayList list = new ArrayList();
	
		Chart3DCell	currentCell	= renderer.cellGrid[seriesIdx][categoryIdx];
		// Type 5 gives ring 1 in order (36 to 71). Type 4 gives ring 0 starting at 0 and running
		// backwards (0, 35, 34, ..., 1). Any other type yields 36 zeros.
		int[] faceIdx = getSeriesIndices(polygonType);

		// A ring facing away yields an empty list, never null.
		if (isBackFace(faceIdx, currentCell, renderer)) { return list; }
	
		list.add(buildChartPointAt(seriesIdx, categoryIdx, currentCell, faceIdx, renderer, polygonType));
		
		return list;
	}

	/**
	 * Gets The ChartPoint for the Cell, or null if the segment is skipped.
	 */
	private static ArrayList buildBarSegments(int seriesIdx, int categoryIdx, Bar3DBaseRenderer renderer, byte polygonType) {
		// Null rather than an empty list marks a skipped face, so callers must pass the result
		// through appendPolygons.
		if (isSkippedBarSegment(seriesIdx, categoryIdx, polygonType, renderer)) { return null; }
	
		return buildFaceSegments(seriesIdx, categoryIdx, renderer, polygonType);
	}
	
	/**
	 * Builds the front and back edge polygons of a row.
	 */
	private static ArrayList buildEdgeSegments(int seriesIdx, Chart3DCell[] currentCells, GridRenderer renderer) {
		ArrayList segList = new ArrayList();
		int	row = seriesIdx;
		int	categoryCount	= currentCells.length;
		int[]	frontIdx, backIdx;
		
		int categoryIdx; // front
		categoryIdx	= 0;
		// The front cap comes from the first cell of the row, with indices from getEdgeIndices.
		// Polygon type 0 marks the front and 1 the back, and the category is passed as -1.
		frontIdx = getEdgeIndices(currentCells[categoryIdx], true);
		if (!isHiddenFace(frontIdx, currentCells[categoryIdx], renderer)) {
			segList.add(buildChartPointAt(row, -1, currentCells[categoryIdx], frontIdx, renderer, (byte) 0));
		}

		// The back cap uses the last cell; when the row holds one cell, both caps come from that
		// same cell.
		categoryIdx	= categoryCount - 1;
		// back
		backIdx = getEdgeIndices(currentCells[categoryIdx], false);
		if (!isHiddenFace(backIdx, currentCells[categoryIdx], renderer)) {
			segList.add(buildChartPointAt(row, -1, currentCells[categoryIdx], backIdx, renderer, (byte) 1));
		}

		return segList;
	}

	/**
	 * Builds the visible strip polygons of a row.
	 */
	private static ArrayList buildStripSegments(int categoryIdx, Chart3DCell[] currentCells, GridRenderer renderer, byte polygonType) {
		ArrayList lineSegments	= new ArrayList();
		// Every strip cell holds exactly four vertices, so the whole quad is tested and drawn.
		int[]	vIdx		= new int[]{0,1,2,3};
		// Passed as the second ChartPoint index, so every strip carries -1 there.
		int seriesIdx = -1;
		
		// buildTopCells yields top, side and bottom strips in row order.
		Chart3DCell[] stripCells	= buildTopCells(currentCells, polygonType);
		int	stripCount	= stripCells.length;
		
		for (int strip = 0; strip < stripCount; strip++) {
			if (!isHiddenFace(vIdx, stripCells[strip], renderer)) {
				lineSegments.add(buildChartPointAt(categoryIdx, seriesIdx, stripCells[strip], vIdx, renderer, polygonType));
			}
		}
		
		return lineSegments;
	}	
	
	/**
	 * Builds the visible boundary polygons of a row.
	 */
	private static ArrayList buildPointSegments(int categoryIdx, Chart3DCell[] currentCells, GridRenderer renderer, byte polygonType) {
		ArrayList list = new ArrayList();
		// One outline per run of joined cells: front points forwards, then back points reversed
		// (or the other way round for types other than 2).
		Chart3DCell[] boundaryPoints = buildBoundaryCells(currentCells, polygonType);
		int vertexCount;
		
		for (int pointIdx = 0; pointIdx < boundaryPoints.length; pointIdx++) {
			// A third of the outline's vertex count, rounded down. For example, 12 vertices give
			// 4, and the depth indices 4, 8 and 11.
			vertexCount = boundaryPoints[pointIdx].getVertexCount() / 3;
		
			// With three indices, sumValues counts the last one twice, so the depth is a sum of
			// four samples, d4 + d8 + 2*d11 in the example.
			int[]	pointLine =	new int [] {  vertexCount, vertexCount * 2, vertexCount * 3 - 1 };
			
			// Exactly one of faces 2 and 3 gets through, depending on whether the model is
			// flipped.
			if(!isCellSkippedByType(renderer, polygonType)){
				// Visibility is judged on the full outline 0 to n-1, the same vertices the drawn
				// path uses.
				if (isHiddenFace(IntStream.range(0, boundaryPoints[pointIdx].getVertexCount()).toArray(), boundaryPoints[pointIdx], renderer)) { continue; }
				// draw cell
				ChartPoint chartPoint = new ChartPoint(renderer.getChart().getSeries(categoryIdx, -1), renderer.getChart().getDocument());
				chartPoint.configure(categoryIdx, -1, buildFullPath(boundaryPoints[pointIdx], renderer), sumValues(pointLine, boundaryPoints[pointIdx], renderer), polygonType, renderer.getCoordinates().getModel());
	
				list.add(chartPoint);
			}
		}
		return list;
	}

	/**
	 * Builds the front and back edge polygons of a row from the constant tables.
	 */
	private static ArrayList buildEdgePolygons(int categoryIdx, Chart3DCell[] currentCells, GridRenderer renderer) {
		ArrayList	list = new ArrayList();
		int categoryCount	= currentCells.length;
		int row								= categoryIdx;
		int seriesIdx					  	= -1;

		int categoryIdx2; // front
		categoryIdx2 = 0;
		// Unlike buildEdgeSegments, the cap indices come from fixed constant tables, so the first
		// and last cells must have the vertex layout those tables address.
		if (!isHiddenFace(ChartConstants.FRONT_EDGE_INDICES, currentCells[categoryIdx2], renderer)) {
			 list.add(buildChartPointAt(row, seriesIdx, currentCells[categoryIdx2], ChartConstants.FRONT_EDGE_INDICES, renderer, (byte) 0));
		}

		categoryIdx2 = categoryCount - 1; // back
		if (!isHiddenFace(ChartConstants.BACK_EDGE_INDICES, currentCells[categoryIdx2], renderer)) {
			 list.add(buildChartPointAt(row, seriesIdx, currentCells[categoryIdx2], ChartConstants.BACK_EDGE_INDICES, renderer, (byte) 1));
		}

		return list;
	}

	/**
	 * Builds the visible polygons between neighbouring cells of a row.
	 */
	private static ArrayList buildRowSegments(int seriesIdx, Chart3DCell[] currentCells, GridRenderer renderer, byte polygonType, boolean frameShown) {
		ArrayList lineSegments = new ArrayList();
		// The table for polygonType selects which four quad vertices are tested and drawn.
		int [] idx = getLayoutIndices(polygonType);
	
		// Builds a quad for each pair of neighbouring cells. Pairs with a null side are left out,
		// so the list can be shorter than the row.
		Chart3DCell[] lineCells	= buildSegmentCells(currentCells, polygonType);
		
		for (int categoryIdx = 0; categoryIdx < lineCells.length; categoryIdx++) {
			if (lineCells[categoryIdx] == null) continue;
			if (isHiddenFace(idx, lineCells[categoryIdx], renderer)) continue;
			// categoryIdx is the position in the quad list, which equals the left cell's category
			// only while no earlier pair was left out.
			lineSegments.add(buildChartPointAt(seriesIdx, frameShown ? categoryIdx : -1, lineCells[categoryIdx], idx, renderer, polygonType));
		}
	
		return lineSegments;
	}

	/**
	 * Builds the row polygons unless trailing hidden or single-index series skip them.
	 */
	private static ArrayList buildTailSegments(int seriesIdx, Chart3DCell[] currentCells, GridRenderer renderer, byte polygonType) {
		int	sCount	= renderer.getSeriesCount();
		int	cnt	= sCount;

		// Counts series from the end, dropping each trailing one that is hidden or has exactly one
		// index, and stops at the first that is visible with any other index count. For example,
		// four series where only series 3 is hidden give cnt 3.
		for (int i = sCount-1; i >= 0; i--) {
			if (!(renderer.getData().isHiddenAt(i)) && (renderer.getData().getIndices((byte) 0, i, false).length != 1)) { break; }
			cnt--;
		}
		// With cnt 3, row 0 keeps face 4 and drops 5, row 1 drops both, and row 2 keeps 5 and
		// drops 4. With cnt below 2, nothing is dropped.
		if (isSkippedSegment(seriesIdx, cnt, polygonType)) { return new ArrayList(); }
	
		return buildRowSegments(seriesIdx, currentCells, renderer, polygonType, false);
	}

	/**
	 * Builds the polygon made of all cells of a row merged together.
	 */
	private static ArrayList buildTopPolygons(int seriesIdx, Chart3DCell[] currentCells, GridRenderer renderer, byte polygonType) {
		ArrayList list = new ArrayList();
		
		// The row must hold at least two cells, since getNeighbourIndices returns position - 2 as
		// an index.
		int vertexCount = currentCells.length;
		// Builds an outline of 2n vertices: the face-start vertex of each cell going forwards,
		// then the face-end vertex of each cell going backwards.
		Chart3DCell newCell = mergeSeries(currentCells, polygonType);
		
		// These are only the four vertices around the seam at the row's end, and they feed just
		// the depth sum. For example, 3 cells of type 2 give 1, 2, 3, 4.
		int	faceIdx[]  = getNeighbourIndices(polygonType, vertexCount);
		
		// a hidden face gives no polygon; judged on its whole outline, run the way faceIdx runs (backwards for face 3).
		int[] outline = IntStream.range(0, 2 * vertexCount).map(i -> polygonType == 2 ? i : 2 * vertexCount - 1 - i).toArray();
		if (isHiddenFace(outline, newCell, renderer)) { return list; }

		ChartPoint chartPoint = new ChartPoint(renderer.getChart().getSeries(seriesIdx, -1), renderer.getChart().getDocument());
		// The drawn path follows the merged outline in stored order, not the reversed order that
		// the visibility test uses for face 3.
		chartPoint.configure(seriesIdx, -1, buildFullPath(newCell, renderer), sumValues(faceIdx, newCell, renderer), polygonType, renderer.getCoordinates().getModel());

		list.add(chartPoint);

		return list;
	}
	
	/*
	 * **************************************************************
	 * **************************************************************
	 * ********************** Indices ***************************
	 * **************************************************************
	 * **************************************************************
	 */

	

	/**
	 * Gets face (plane) polygon point indices from given type.
	 */
	private static int[] getFaceIndices(byte type) {
		int[] faceIndices = new int[4];
		
		// Each pair repeats one corner so that buildSegmentCells takes corners [0] and [3] from
		// the left cell and [1] and [2] from the right. Type 4 gives (0,0,1,1), which yields the
		// quad left.v0, right.v0, right.v1, left.v1. Unlisted types give all zeros.
		switch (type) {
			case 2:
				faceIndices[0] = 0;
				faceIndices[1] = 0;
				faceIndices[2] = 2;
				faceIndices[3] = 2;
				break;
			case 3:
				faceIndices[0] = 1;
				faceIndices[1] = 1;
				faceIndices[2] = 3;
				faceIndices[3] = 3;
				break;
			case 4:
				faceIndices[0] = 0;
				faceIndices[1] = 0;
				faceIndices[2] = 1;
				faceIndices[3] = 1;
				break;
			case 5:
				faceIndices[0] = 2;
				faceIndices[1] = 2;
				faceIndices[2] = 3;
				faceIndices[3] = 3;
				break;
			default:
				break;
		}

		return faceIndices;
	}

	/**
	 * Gets the face indices for the given polygon type.
	 */
	private static int[] getLayoutIndices(byte polygonType) {
		// Type 1, and any type not listed, falls to the back edge table.
		if (polygonType == 3) {
			return ChartConstants.FACE3_INDICES;
		} else if (polygonType == 5) {
			return ChartConstants.FACE5_INDICES;
		} else if (polygonType == 4) {
			return ChartConstants.FACE4_INDICES;
		} else if (polygonType == 2) {
			return ChartConstants.FACE2_INDICES;
		} else if (polygonType == 0) {
			return ChartConstants.FRONT_EDGE_INDICES;
		} else {
			return ChartConstants.BACK_EDGE_INDICES;
		}
	}
	
	/**
	 * Get the edge shape's polygon point indices for <code>Chart3DCell</code>.
	 */
	private static int[] getEdgeIndices(Chart3DCell cell, boolean isFront) {
		// Treats the cell as two equal halves of h vertices. For example, 8 vertices (h = 4) give
		// front 0, 1, 5, 4 and back 2, 6, 7, 3: the first and last pair of each half.
		int	vertexCount = cell.getVertexCount();
		int	shapeVSize = vertexCount / 2;
		int[]	result = new int[4];
		
		if (isFront) {
			result[0] = 0;
			result[1] = 1;
			result[2] = shapeVSize + 1;
			result[3] = shapeVSize;
		} else {
			result[0] = shapeVSize - 2;
			result[1] = vertexCount - 2;
			result[2] = vertexCount - 1;
			result[3] = shapeVSize - 1;
		}
	
		return result;
	}

	/**
	 * Gets neighborhood plane's polygon point indices of given position on provided surface type.
	 */
	private static int[] getNeighbourIndices(byte angle, int position) {
		// For example, position 3 with angle 2 gives 1, 2, 3, 4, while other angles give 1, 4, 3,
		// 2: the same four vertices turned the other way.
		int[] neighbourIndices = new int[4];

		if (angle == 2) {
			neighbourIndices[0] = position - 2;
			neighbourIndices[1] = position - 1;
			neighbourIndices[2] = position;
			neighbourIndices[3] = position + 1;
		} else {
			neighbourIndices[0] = position - 2;
			neighbourIndices[1] = position + 1;
			neighbourIndices[2] = position;
			neighbourIndices[3] = position - 1;
		}
		
		return neighbourIndices;
	}

	/**
	 * Gets the ring indices according to the type.
	 */
	private static int[] getSeriesIndices(byte type) {
		int[] seriesIdx = new int[36];
		if (type == 5){
			for (int i = 0; i < 36; i++) {
				seriesIdx[i] = 36 + i;
			}
		}else if (type == 4){
			for (int i = 0; i < 36; i++) {
				if (i == 0){
					seriesIdx[0] = 0;
				}else{
					seriesIdx[i] = 36 - i;
				}
			}
		}
		return seriesIdx;
	}
	
	/**
	 * Finds indices of max and min Y(if Flipped),
	 * and X(if not Flipped) point.
	 */
	private static ExtremeIndices findExtremeIndices(Chart3DCell cell, GridRenderer renderer) {
		Chart3DModel	model	= renderer.getCoordinates().getModel();
		boolean flipped = renderer.isPercentMode();
		
		double	extreme1 = 0, extreme2 = 0;
		int		extremeIdx1 = -1, extremeIdx2 = -1;
		
		// Scans ring 0 only, reading screenY in percent mode and screenX otherwise.
		for (int vertex = 0; vertex < 36; vertex++) {
		
			double currentV;
			
			if (flipped) {
				currentV = model.getVertex(cell.get(vertex)).screenY;
			} else {
				currentV = model.getVertex(cell.get(vertex)).screenX;
			}
	
			// Seeding both extremes with vertex 0 sets both indices on the first pass, so neither
			// stays -1.
			if (vertex == 0) {
				extreme1 = currentV;
				extreme2 = currentV;
			}
			
			// The <= and >= comparisons let later vertices win ties, so among equal coordinates
			// the highest-numbered vertex is kept.
			if (extreme1 <= currentV) {
				extreme1 = currentV;
				extremeIdx1 = vertex;
			}
			
			if (extreme2 >= currentV) {
				extreme2 = currentV;
				extremeIdx2 = vertex;
			}
		}
		
		// Returns the pair as (min, max) in percent mode and (max, min) otherwise, which sets the
		// direction collectCellIndices walks round the ring.
		if (flipped) {
			return new ExtremeIndices(extremeIdx2, extremeIdx1);
		} else {
			return new ExtremeIndices(extremeIdx1, extremeIdx2);
		}
	}
	
	/**
	 * Collects the polygon point indices between the extreme indices of the cell.
	 */
	private static int[] collectCellIndices(Chart3DCell cell, GridRenderer renderer, boolean isFront) {
		ExtremeIndices indices	= findExtremeIndices(cell, renderer);
		int			startIdx	= indices.getFirst();
		int			endIdx		= indices.getLast();
		IndexList faceIdx = new IndexList();
		
		int	i;
		// Walks forward round ring 0 from start to end, wrapping past 35. For example, start 30
		// and end 3 add 30 to 35, then 0, 1, 2, with 3 added below.
		for (i = startIdx; i % 36 != endIdx; i++) {
			if (i > 35){
				faceIdx.add(i%36);
			}else{
				faceIdx.add(i);
			}
		}
		// Adds the end index, which the loop condition stops short of. When start equals end, this
		// is the only ring 0 index.
		faceIdx.add(i%36);
		
		if(isFront){
			int	j;
			// Walks back from end to start on ring 1 (36 + j), wrapping below 0 to 72 + j.
			// Continuing the example, this adds 39, 38, 37, 36, 71, 70, 69, 68, 67, and then 66
			// below.
			for (j = endIdx; (j + 36) % 36 != startIdx; j--) {
				if (j < 0){
					faceIdx.add(72+j);
				}else{
					faceIdx.add(36+j);
				}
			}
			if (j < 0){
				faceIdx.add(72+j);
			}else{
				faceIdx.add(36+j);
			}
		}else{
			// The single-ring variant closes through vertex 36 only.
			faceIdx.add(36);
		}
		return faceIdx.toArray();
	}
	
	/**
	 * Merges front and back polygon indices for provided shape type.
	 */
	private static Chart3DCell mergeSeries(Chart3DCell[] currentCells, byte type) {
		int	length = currentCells.length;
		int[]					seriesIndices	= getFaceIndices(type);
		Chart3DCell cell	= new Chart3DCell(length * 2);
		
		// For example, three cells of type 2 give c0.v0, c1.v0, c2.v0, c2.v2, c1.v2, c0.v2. Every
		// cell must be non-null, since each one is read.
		for (int sCount = 0; sCount < length; sCount++) {
			cell.set(sCount, currentCells[sCount].get(seriesIndices[0]));
			cell.set(length + sCount, currentCells[length - 1 - sCount].get(seriesIndices[2]));
		}
		
		return cell;
	}
	
	private static Chart3DCell[] buildBoundaryCells(Chart3DCell[] currentCells, byte type) {
		int length = currentCells.length;
		boolean hideEdge = false;
		
		ArrayList retList = new ArrayList();
		ArrayList frontTemp = new ArrayList();
		ArrayList backTemp = new ArrayList();
		
		for (int i = 0; i < length; i++) {

			// Type 2 reads the first half of the cell's vertices and other types the second half.
			// Within that half, even offsets go to front and odd offsets to back; for example, 8
			// vertices of type 2 give front v0, v2 and back v1, v3.
			int startOfType = (type == 2)?0:currentCells[i].getVertexCount() / 2;
			int shapeVSize = currentCells[i].getVertexCount() / 4;
			for(int j = 0; j < shapeVSize; j++){
				frontTemp.add(currentCells[i].get(startOfType + (j*2)));
				backTemp.add(currentCells[i].get(startOfType+(j*2) + 1));
			}
			
			// A run of joined cells is collected and emitted as one outline when a cell is not
			// joined to the next or the row ends. The inversion flag comes from that closing cell.
			if (!currentCells[i].isJoinedToNext() || i == (length - 1)) { //this is in case of multiple series.
				hideEdge = currentCells[i].isInverted();
	
				Chart3DCell cell = joinCells(frontTemp, backTemp, type, hideEdge);
				cell.setInverted(hideEdge);
				retList.add(cell);
				// Clearing the lists makes the next run start empty.
				frontTemp.clear();
				backTemp.clear();
			}
		}
	
		return toChart3dArray(retList);
	}

	private static Chart3DCell joinCells(ArrayList front, ArrayList back, byte type, boolean hideEdge){
		Chart3DCell returnCell = null;
		ArrayList temp = new ArrayList();

		// Type 2 runs front forwards then back backwards; other types run back forwards then front
		// backwards, so the two faces wind in opposite directions.
		if (type == 2) {
			temp.addAll(front);
			for(int i = back.size() - 1; i >= 0; i--){
				temp.add(back.get(i));
			}
		}else {
			temp.addAll(back);
			for(int i = front.size() - 1; i >= 0; i--){
				temp.add(front.get(i));
			}
		}

		returnCell = new Chart3DCell(temp.size());
		for(int i = 0; i < returnCell.getVertexCount(); i++){
			returnCell.set(i, (GridCoordinate)temp.get(i));
		}
		
		return returnCell;
	}
	
	private static Chart3DCell[] buildSegmentCells(Chart3DCell[] currentCells, byte type) {
		int max = currentCells.length - 1;
		int[] pointer = getFaceIndices(type);
		
		ArrayList lineCells = new ArrayList();
		
		// For example, type 4 with neighbours A and B gives A.v0, B.v0, B.v1, A.v1.
		for (int i = 0; i < max; i++) {
			if (currentCells[i] == null || currentCells[i + 1] == null){ continue; }
	
			Chart3DCell newCell = new Chart3DCell(4);
	
			newCell.set(0, currentCells[i].get(pointer[0]));
			newCell.set(1, currentCells[i + 1].get(pointer[1]));
			newCell.set(2, currentCells[i + 1].get(pointer[2]));
			newCell.set(3, currentCells[i].get(pointer[3]));
	
			lineCells.add(newCell);
		}
		
		return toChart3dArray(lineCells);
	}
	
	/**
	 * Builds the strip shape.
	 */
	private static Chart3DCell[] buildTopCells(Chart3DCell[] cells, byte type) {
		int size = cells.length;
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < size; i++) {
			if (!cells[i].isTopHidden()) {
				list.add(buildTopCell(i, cells, type));
			}
			
			// A side strip links a cell to the next cell it is joined to; the last cell never gets
			// one.
			if (cells[i].isJoinedToNext() && i != (size - 1)) { //i : for multiple series.
				list.add(buildSideCell(i, cells, type));
			}
			
			// A bottom strip closes each run at a cell not joined onward. A last cell still marked
			// joined gets neither a side nor a bottom strip.
			if (!cells[i].isJoinedToNext()) {
				list.add(buildBottomCell(i, cells, type));
			}
		}
		
		return toChart3dArray(list);
	}

	/**
	 * Builds the top strip.
	 */
	private static Chart3DCell buildTopCell(int seriesIdx, Chart3DCell[] currentCells, byte type) {
		int[] topIndices = getTopIndices(seriesIdx, currentCells, type);
		Chart3DCell newCell = new Chart3DCell(4);

		for (int i = 0; i < 4; i++) {
			newCell.set(i, currentCells[seriesIdx].get(topIndices[i]));
		}
		// The strip takes its cell's inversion flag, so isHiddenFace judges it the way it judges
		// the cell.
		newCell.setInverted(currentCells[seriesIdx].isInverted());

		return newCell;
	}

	/**
	 * Builds the bottom strip.
	 */
	private static Chart3DCell buildBottomCell(int seriesIdx, Chart3DCell[] currentCells, byte type) {
		int[] bottomIdx = getBottomIndices(seriesIdx, currentCells, type);
		Chart3DCell newCell = new Chart3DCell(4);

		for (int i = 0; i < 4; i++) {
			newCell.set(i, currentCells[seriesIdx].get(bottomIdx[i]));
		}
		newCell.setInverted(currentCells[seriesIdx].isInverted());
		
		return newCell;
	}

	/**
	 * Builds the side strip.
	 */
	private static Chart3DCell buildSideCell(int seriesIdx, Chart3DCell[] currentCells, byte type) {
		int[] sideIdx = getSideIndices(seriesIdx, currentCells, type);
		Chart3DCell newCell = new Chart3DCell(4);

		newCell.set(0, currentCells[seriesIdx].get(sideIdx[0]));
		newCell.set(1, currentCells[seriesIdx].get(sideIdx[1]));
		newCell.set(2, currentCells[seriesIdx + 1].get(sideIdx[2]));
		newCell.set(3, currentCells[seriesIdx + 1].get(sideIdx[3])); 
		newCell.setInverted(currentCells[seriesIdx].isInverted());
		
		return newCell;
	}

	/**
	 * Top surface of the cell.
	 */
	private static int[] getTopIndices(int idx, Chart3DCell[] currentCells, byte type) {
		int[] result = new int[4];
		int halfSize = currentCells[idx].getVertexCount() / 2;

		// With 8 vertices (h = 4): type 5 gives 1, 3, 7, 5; type 4 gives 0, 4, 6, 2; type 2 gives
		// 0, 2, 3, 1; type 3 gives 4, 5, 7, 6. Any other type gives zeros.
		if (type == 5) {
			result[0] = 1;
			result[1] = 3; 
			result[2] = halfSize + 3;
			result[3] = halfSize + 1;
		} else  if (type == 4) {
			result[0] = 0;
			result[1] = halfSize; 
			result[2] = halfSize + 2;
			result[3] = 2;
		} else if (type == 2) {
			result[0] = 0; 
			result[1] = 2;
			result[2] = 3;
			result[3] = 1;
		} else if (type == 3) {
			result[0] = halfSize;
			result[1] = halfSize + 1; 
			result[2] = halfSize + 3;
			result[3] = halfSize + 2;
		}

		return result;
	}

	/**
	* Gets bottom indices of the cell.
	*/
	private static int[] getBottomIndices(int idx, Chart3DCell[] currentCells, byte type) {
		int[] result = new int[4];
		int vertexCount = currentCells[idx].getVertexCount();
		int halfSize = vertexCount / 2;

		// With 12 vertices (h = 6): type 5 gives 3, 5, 11, 9 and type 4 gives 2, 8, 10, 4. These
		// are the last corners of each half, where the top strips use the first ones. Unlisted
		// types give zeros.
		if (type == 5) {
			result[0] = halfSize - 3;
			result[1] = halfSize - 1; 
			result[2] = vertexCount - 1;
			result[3] = vertexCount - 3;
		} else if (type == 4) {
			result[0] = halfSize - 4; 
			result[1] = vertexCount - 4;
			result[2] = vertexCount - 2;
			result[3] = halfSize - 2;
		} else if (type == 2) {
			result[0] = halfSize - 2; 
			result[1] = halfSize - 1;
			result[2] = halfSize - 3;
			result[3] = halfSize - 4;
		} else if (type == 3) {
			result[0] = vertexCount - 1;
			result[1] = vertexCount - 2; 
			result[2] = vertexCount - 4;
			result[3] = vertexCount - 3;
		}

		return result;
	}

	/**
	 * Side indices between the cell and the next one.
	 */
	private static int[] getSideIndices(int idx, Chart3DCell[] currentCells, byte type) {
		int[] result = new int[4];
		int vertexCount = currentCells[idx].getVertexCount();
		int halfSize = vertexCount / 2;
		int halfSizePlusOne = currentCells[idx + 1].getVertexCount() / 2;

		// The first two indices read this cell and the last two read the next cell, using the next
		// cell's own half size. With 12 vertices each, type 4 gives this.v4, this.v10, next.v6,
		// next.v0. Only types 4 and 5 are set; others give zeros.
		if (type == 5) {
			result[0] = vertexCount - 1;
			result[1] = halfSize - 1; 
			result[2] = 1;
			result[3] = halfSizePlusOne + 1;
		} else if (type == 4) {
			result[0] = halfSize - 2;
			result[1] = vertexCount - 2; 
			result[2] = halfSizePlusOne;
			result[3] = 0;
		}

		return result;
	}
	
	/*
	 * **************************************************************
	 * **************************************************************
	 * ********************** Build Chart Point ********************
	 * **************************************************************
	 * **************************************************************
	 */
	
	
	/**
	 * Gets the array of three dimensional segments, to show the Bar or Column shape.
	 */
	private static ArrayList buildSeriesSegments(int idx, int seriesIdx, GridRenderer renderer) {
		int[][]				faceTable	= renderer.getConstantTable();
		Chart3DCell	currentCells		= renderer.cellGrid[idx][seriesIdx];
		ArrayList segments = new ArrayList();
	
		// Each row of the face table is one face, and its row number becomes the polygon type;
		// faces pointing away are left out.
		for (int i = 0; i < faceTable.length; i++) {
			if (!isHiddenFace(faceTable[i], currentCells, renderer)) {
				segments.add(buildChartPointAt(idx, seriesIdx, currentCells, faceTable[i], renderer, (byte)i));
			}
		}
		return segments;
	}

	/*
	 * Gets the array of three dimensional segments, to show the Bar or Column shape.
	 */
	private static ArrayList buildBarSegmentsAll(int idx, int seriesIdx, int[][] constants, Bar3DBaseRenderer renderer) {
		Chart3DCell	currentCells	= renderer.cellGrid[idx][seriesIdx];
		ArrayList segments = new ArrayList();
		
		// The row number also serves as the segment type, so only rows 4 and 5 of the table can be
		// dropped by isSkippedBarSegment.
		for (int i = 0; i < constants.length; i++) {
			if (isSkippedBarSegment(idx, seriesIdx, (byte)i, renderer)) { continue; }
			if (isHiddenFace(constants[i], currentCells, renderer)) { continue; }
			segments.add(buildChartPointAt(idx, seriesIdx, currentCells, constants[i], renderer, (byte)i));
		}
		
		return segments;
	}

	/**
	 * Builds the DataPoint of the grid cell at the given position, using sampled depth.
	 */
	private static ChartPoint buildChartPoint(int row, int seriesIdx, int[] indices, GridRenderer renderer, byte polygonType) {
		// Reads the cell from cellGrid itself, so row and seriesIdx must address a non-null cell.
		Chart3DCell cell = renderer.cellGrid[row][seriesIdx];
		ChartPoint chartPoint = new ChartPoint(renderer.getChart().getSeries(row, seriesIdx), renderer.getChart().getDocument());
		// Depth comes from sumSampled, because ring outlines passed here can hold many indices.
		chartPoint.configure(row, seriesIdx, buildPath(indices, cell, renderer), sumSampled(indices, cell, renderer), polygonType, renderer.getCoordinates().getModel());
		
		return chartPoint;
	}

	private static ChartPoint buildChartPointAt(int seriesIdx, int categoryIdx, Chart3DCell cell, int[] indices, GridRenderer renderer, byte polygonType) {
		// Passes the ChartPoint indices through as given, including -1 for polygons that belong to
		// a whole row.
		ChartPoint chartPoint = new ChartPoint(renderer.getChart().getSeries(seriesIdx, categoryIdx), renderer.getChart().getDocument());
		chartPoint.configure(seriesIdx, categoryIdx, buildPath(indices, cell, renderer), sumValues(indices, cell, renderer), polygonType, renderer.getCoordinates().getModel());

		return chartPoint;
	}

	/*
	 * **************************************************************
	 * **************************************************************
	 * ********************** Checkers ************************
	 * **************************************************************
	 * **************************************************************
	 */

	/**
	 * Calculates the cross product(2D).
	 */
	private static double crossProduct2D(Point2D.Double p0, Point2D.Double p1, Point2D.Double p2) {
		// Twice the signed area of triangle p0, p1, p2, measured about p2. For example, (1,0),
		// (0,1), (0,0) gives 1, and swapping p0 and p1 gives -1.
		return (p0.x - p2.x) * (p1.y - p2.y) - (p0.y - p2.y) * (p1.x - p2.x);
	}

	/**
	 * Sums the depth of up to the first five indexed points; for three indices the third counts twice.
	 */
	private static float sumValues(int[] indices, Chart3DCell currentCell, GridRenderer renderer) {
		Chart3DModel model = renderer.getCoordinates().getModel();
		float sum = 0;

		// The break after adding index 4 caps the sum at five points, so an 8-index face sums only
		// indices 0 to 4.
		for (int i = 0; i < indices.length; i++) {
			sum += model.getVertex(currentCell.get(indices[i])).depth;
			if (i > 3) {
				break;
			}
		}
		
		// The extra term means a three-index face also sums four samples, like a four-corner face.
		if (indices.length == 3) {
			sum += model.getVertex(currentCell.get(indices[2])).depth;
		}

		return sum;
	}

	/**
	 * Sums the depth of up to five points taken at an even interval of the indices.
	 */
	private static float sumSampled(int[] indices, Chart3DCell cell, GridRenderer renderer) {
		Chart3DModel model = renderer.getCoordinates().getModel();
		float sum = 0;
		float value;
		// This interval spreads five samples across the array. For example, 46 indices give
		// interval 11 and positions 0, 11, 22, 33, 44. Below five indices the interval is 0, so
		// indices[0] is read once per entry.
		int interval = (indices.length - 1) / 4;

		for (int i = 0; i < indices.length; i++) {
			value = model.getVertex(cell.get(indices[i * interval])).depth;
			sum += value;
			// Breaking after i = 4 keeps i * interval inside the array, because 4 * interval is at
			// most length - 1.
			if (i > 3) {
				break;
			}
		}
		
		return sum;
	}

	/**
	 * This method is for the charts that has no reversed layout or series.
	 * Checks whether the border of an index area should be shown or not.
	 */
	private static boolean isHiddenFace(int[] pointLine, Chart3DCell currentCells, GridRenderer r) {
		boolean	selectedDirection;
		Chart3DModel	model = r.getCoordinates().getModel();
	
		double area = 0; // twice the outline's signed area, a triangle at a time
		// Fans triangles out from the first point, and their summed cross products give twice the
		// outline's signed projected area. Fewer than three points leave 0, which counts as not
		// positive.
		for (int i = 2; i < pointLine.length; i++) {
			area += crossProduct2D(
				model.project(currentCells.get(pointLine[0])), 
				model.project(currentCells.get(pointLine[i - 1])), 
				model.project(currentCells.get(pointLine[i])));
		}
		selectedDirection = area > 0;

		// A reversed primary or secondary chart axis flips the winding, but only when the renderer
		// has the primary flag set.
		if (r.getChart().isPrimaryAxisReversed() || r.getChart().isSecondaryAxisReversed()) {
			if (r.isPrimaryEnabled()) {
				selectedDirection = !selectedDirection;
			}
		}

		// A reversed plot axis 1 flips it again, so the two reversals together cancel. The cast
		// needs r to be a ChartRenderer.
		if (hasReversedAxis((ChartRenderer)r)) {
			selectedDirection = !selectedDirection;
		}
		
		// The face is hidden when the cell's inversion flag equals the winding result. For
		// example, a non-inverted cell is hidden when its area, after the flips, is zero or
		// negative.
		return isSameSign(currentCells.isInverted(), selectedDirection);
	}
	
	/**
	 * Checks whether the back surface of a cell/molecule should be shown or not.
	 */
	private static boolean isBackFace(int[] faceIdx, Chart3DCell currentCell, GridRenderer r) {
		boolean					selectedDirection;
		Chart3DModel	model	= r.getCoordinates().getModel();
		
		// Three ring points a third of the way apart (0, 12, 24 of the 36) decide the winding.
		// Unlike isHiddenFace, this test does not consult the chart axis reversal flags.
		selectedDirection = crossProduct2D(
				model.project(currentCell.get(faceIdx[0])),
				model.project(currentCell.get(faceIdx[12])), 
				model.project(currentCell.get(faceIdx[24]))) > 0;
		
		if (hasReversedAxis((ChartRenderer)r)) {
			selectedDirection = !selectedDirection;
		}
		
		return isSameSign(currentCell.isInverted(), selectedDirection);
	}
	
	/**
	 * Checks whether x and y are both true or both false.
	 */
	private static boolean isSameSign(boolean x, boolean y){
		// Equivalent to x == y for booleans.
		if(x && y){
			return true;	
		}else if(!x && !y){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Checks whether axis 1 of the plot is reversed (it mirrors the faces).
	 */
	private static boolean hasReversedAxis(ChartRenderer renderer) {
		return renderer.getPlot().getAxis((byte) 1).isReversed();
	}

	/**
	 * Checks if the bar segment should be skipped.
	 */
	private static boolean isSkippedBarSegment(int layout, int series, byte segType, Bar3DBaseRenderer renderer) {
		// A connected record at either end of the series turns skipping off, so every face of the
		// bar is kept.
		if (hasSkippedNeighbour(series, renderer)) return false;
		
		// Bars inside the series lose both faces 4 and 5.
		if (!renderer.isLayoutEdge(layout, series)) { // when layout is inside the series.
			return segType == 5 || segType == 4;
		}
		
		// check the layout edge.
		boolean posBar = (renderer.getData().getValue(layout, series) < 0);
		
		// visible edge(the first and the last record of series.)
		if (renderer.isLayoutEdge(layout, series)) {
			// posBar is true for a negative value. At the series start, a negative bar drops face
			// 5 and any other bar drops face 4; at the end, the rule is reversed. A layout that is
			// both start and end takes the start rule.
			if (renderer.getLayout().getStart(series) == layout) {
				if (posBar) {
					return segType == 5;
				} else {
					return segType == 4;
				}
			} else if (renderer.getLayout().getEnd(series) == layout) {
				if (posBar) {
					return segType == 4;
				} else {
					return segType == 5;
				}
			}
		}
		
		// An edge layout that is neither the start nor the end keeps all its faces.
		return false;
	}

	/**
	 * Checks whether the start or end layout of the series has a connected record.
	 */
	private static boolean hasSkippedNeighbour(int series, Bar3DBaseRenderer renderer) {
		boolean rightConnected = false; 
		boolean leftConnected = false;
		
		int startLayout = renderer.getLayout().getStart(series);
		// A layout of -1 means the series has no start (or end) layout and counts as not
		// connected; otherwise the record at that layout is checked.
		boolean nextStartConnected = (startLayout == -1) ? false : isCellConnected(series, startLayout, renderer);
	
		int endLayout = renderer.getLayout().getEnd(series);
		boolean nextEndConnected = (endLayout == -1) ? false : isCellConnected(series, endLayout, renderer);
		
		rightConnected = nextStartConnected;
		leftConnected = nextEndConnected;
		
		return rightConnected || leftConnected;
	}

	private static boolean isCellConnected(int layout, int series, Bar3DBaseRenderer renderer) {
		// Connected means a record exists there and its type is 0. hasSkippedNeighbour passes the
		// series first and the layout second, so getSeries receives (layout, series).
		ChartRecord seriesRecord = renderer.getChart().getSeries(series, layout).getRecord();
		return seriesRecord != null && seriesRecord.getType() == 0;
	}
	
	/**
	 * Checks if the line segment should be skipped.
	 */
	private static boolean isSkippedSegment(int i, int size, byte angle) {
		// For example, size 3 drops face 5 at i 0, face 4 at i 2, and both at i 1. Size 2 drops
		// faces only at its two ends, and size 0 or 1 drops nothing.
		if (size >= 2) {
			if (i == 0) {
				return angle == 5;
			} else if (size-1 == i) {
				return angle == 4;
			}
		}
		
		if (size >= 3) {
			if (i != 0 && (i != size - 1) && (angle == 5 || angle == 4)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isCellSkippedByType(GridRenderer r, byte segType) {
		Chart3DModel	model	= r.getCoordinates().getModel();
		
		// Flipped models keep face 3 and drop 2, others keep 2 and drop 3; every other type is
		// kept.
		if (segType == 2) {
			return model.isFlipped()?true:false;
		} else if (segType == 3) {
			return model.isFlipped()?false:true;
		}
		
		return false;
	}
	
	/*
	 * **************************************************************
	 * **************************************************************
	 * *************** Utility Methods ***********************
	 * **************************************************************
	 * **************************************************************
	 */

	/**
	 * Converts ArrayList to Cell array.
	 */
	private static Chart3DCell[] toChart3dArray(ArrayList list) {
		// The sized array yields a Chart3DCell[] directly; an element that is not a cell would
		// make toArray throw ArrayStoreException.
		return (Chart3DCell[])list.toArray(new Chart3DCell[list.size()]);
	}
	
	/**
	 * Returns a closed <code>Shape</code> through the given indices of the given <code>Chart3DCell</code> object.
	 */
	private static Shape buildPath(int[] indices, Chart3DCell currentCell, GridRenderer renderer) {
		Chart3DModel	model	= renderer.getCoordinates().getModel();
		GeneralPath poly = new GeneralPath();
		Point2D.Double[]	vectors	= new Point2D.Double[indices.length];
		
		for (int sCount = 0; sCount < indices.length; sCount++) {
			vectors[sCount] = model.project(currentCell.get(indices[sCount]));
			
			// Only the first point finds no current point, so it starts the path with moveTo and
			// the rest join with lineTo, with coordinates narrowed to float.
			if (poly.getCurrentPoint() == null) {
				poly.moveTo((float)vectors[sCount].x, (float)vectors[sCount].y);
			} else {
				poly.lineTo((float)vectors[sCount].x, (float)vectors[sCount].y);
			}
		}
	
		// Closing joins the last point back to the first, so index arrays need not repeat their
		// start.
		poly.closePath();
		return poly;
	}
	
	/**
	 * Converts all points of Chart3DCell object to Shape object.
	 */
	private static Shape buildFullPath(Chart3DCell currentCell, GridRenderer renderer) {
		Chart3DModel	model	= renderer.getCoordinates().getModel();
		GeneralPath poly = new GeneralPath();
		Point2D.Double[]	vectors	= new Point2D.Double[currentCell.getVertexCount()];
		
		// Uses every vertex in stored order, so the cell's vertex order must already trace its
		// outline, as mergeSeries and joinCells build it.
		for (int sCount = 0; sCount < currentCell.getVertexCount(); sCount++) {
			vectors[sCount] = model.project(currentCell.get(sCount));
			
			if (poly.getCurrentPoint() == null) {
				poly.moveTo((float)vectors[sCount].x, (float)vectors[sCount].y);
			} else {
				poly.lineTo((float)vectors[sCount].x, (float)vectors[sCount].y);
			}
		}
		
		poly.closePath();
		return poly;
	}	
}

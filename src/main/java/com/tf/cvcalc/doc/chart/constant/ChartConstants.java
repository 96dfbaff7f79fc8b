package com.tf.cvcalc.doc.chart.constant;

/**
 * Face tables of the 3-D chart cells: each row lists the cell points of one face, wound so
 * that the face shows when it turns to the viewer. Face order: near, right, far, left,
 * bottom, top (pyramids: near, right, far, left, base). The PERCENT (side-way) forms are
 * the same faces wound the other way, as their cells swap the x and y axes.
 */
public interface ChartConstants {
    /** 8-point box: 0-3 base (x,z),(x+w,z),(x+w,z+d),(x,z+d); 4-7 the same at the value. */
    int[][] VALUE_TABLE = {{7, 6, 2, 3}, {1, 2, 6, 5}, {1, 5, 4, 0}, {4, 7, 3, 0}, {3, 2, 1, 0}, {4, 5, 6, 7}};
    int[][] PERCENT_TABLE = {{3, 2, 6, 7}, {5, 6, 2, 1}, {0, 4, 5, 1}, {0, 3, 7, 4}, {0, 1, 2, 3}, {7, 6, 5, 4}};
    int[][] BLOCK_TABLE = VALUE_TABLE;
    int[][] BLOCK_TABLE_PERCENT = PERCENT_TABLE;

    /** 5-point pyramid: 0-3 base as the box, 4 the apex. */
    int[][] PYRAMID_TABLE = {{4, 2, 3}, {4, 1, 2}, {4, 0, 1}, {4, 3, 0}, {3, 2, 1, 0}};
    int[][] PYRAMID_TABLE_PERCENT = {{3, 2, 4}, {2, 1, 4}, {1, 0, 4}, {0, 3, 4}, {0, 1, 2, 3}};

    /** 3-D bars inside the axis (sign 1) end in an apex; cut ones are boxes. */
    int[][] POSITIVE_BAR_FACES = PYRAMID_TABLE;
    int[][] POSITIVE_FLIPPED_BAR_FACES = PYRAMID_TABLE_PERCENT;
    int[][] NEGATIVE_BAR_FACES = VALUE_TABLE;
    int[][] NEGATIVE_FLIPPED_BAR_FACES = PERCENT_TABLE;

    /** 4-point strip between two neighbouring cells: far wall (2), near wall (3), bottom (4), top (5). */
    int[] FACE2_INDICES = {0, 1, 2, 3};
    int[] FACE3_INDICES = {0, 3, 2, 1};
    int[] FACE4_INDICES = {0, 3, 2, 1};
    int[] FACE5_INDICES = {0, 1, 2, 3};

    /** End caps of a 4-point ribbon cell (base z, base z+d, value z, value z+d): first and last category. */
    int[] FRONT_EDGE_INDICES = {0, 2, 3, 1};
    int[] BACK_EDGE_INDICES = {0, 1, 3, 2};
}

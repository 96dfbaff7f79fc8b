/*
 * An empty constants interface: it declares no members, so implementing it adds nothing.
 */
package com.tf.cvcalc.doc.chart.constant;

public interface PieConstants {
}

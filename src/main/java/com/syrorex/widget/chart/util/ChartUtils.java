/*
 * Converts between pixels and scaled pixels by scaledDensity; adding 0.5 before truncating rounds
 * positive results to nearest.
 */
package com.syrorex.widget.chart.util;

/** Unit conversions for the charts. */
public class ChartUtils {

	private ChartUtils() {
	}

	public static int px2sp(float scaledDensity, int px) {
		return (int) (px / scaledDensity + 0.5f);
	}

	public static int sp2px(float scaledDensity, int sp) {
		return (int) (sp * scaledDensity + 0.5f);
	}
}

/*
 * Holds one mutable static switch that is set to true by default.
 */
package com.syrorex.base;

public class AppConfigure {
	/**
	 * homework生产环境切换，true为生产环境，false为开发环境
	 */
	public static boolean officialVersion = true;
}

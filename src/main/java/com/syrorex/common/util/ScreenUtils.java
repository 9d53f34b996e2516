/*
 * Converts dp and sp values to whole pixels using the context's display metrics, and passes screen
 * width and height through from BaseApplication.
 */
package com.syrorex.common.util;

import android.content.Context;

import com.syrorex.base.BaseApplication;

/**
 * Screen sizes and unit conversions.
 */
public class ScreenUtils {

	public static float getScreendensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
		// density 2.75 gives 27.5 + 0.5 = 28 px.
		return (int) (dp * getScreendensity(context) + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int getScreenWidth() {
		return BaseApplication.getScreenWidth();
	}

	public static int getScreenHeight() {
		return BaseApplication.getScreenHeight();
	}
}

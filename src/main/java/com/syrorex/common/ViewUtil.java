/*
 * Reports whether a view's current drawable state includes state_selected, stopping at the first
 * match.
 */
package com.syrorex.common;

import android.view.View;

public class ViewUtil {
	public static boolean getStatusSelected(View v) {
		boolean selected = false;
		int[] states = v.getDrawableState();
		for (int i : states) {
			if (android.R.attr.state_selected == i) {
				selected = true;
				break;
			}
		}
		return selected;
	}
}

// Stand-in for MPAndroidChart's Utils (the chart library no registry here serves): text measuring.
package com.github.mikephil.charting.utils;

import android.graphics.Paint;
import android.graphics.Rect;

public final class Utils {

	private Utils() {
	}

	/** Width in pixels of the text drawn with the paint. */
	public static int calcTextWidth(Paint paint, String text) {
		return (int) paint.measureText(text);
	}

	/** Height in pixels of the text's bounds drawn with the paint. */
	public static int calcTextHeight(Paint paint, String text) {
		Rect r = new Rect();
		paint.getTextBounds(text, 0, text.length(), r);
		return r.height();
	}
}

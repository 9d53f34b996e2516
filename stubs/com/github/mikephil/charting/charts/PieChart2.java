// Stand-in for the PieChart2 of the copy of MPAndroidChart the app was written against (the chart
// library no registry here serves): a PieChart that also draws a translucent circle round its hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class PieChart2 extends PieChart {

	public PieChart2(Context context) {
		super(context);
	}

	public PieChart2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		mTransparentCircleAlpha = alpha;
	}

	/** Radius of the translucent circle, in percent of the pie's radius. */
	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	@Override
	protected boolean drawsTransparentCircle() {
		return true;
	}
}

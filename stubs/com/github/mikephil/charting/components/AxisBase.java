// Stand-in for MPAndroidChart's AxisBase (the chart library no registry here serves): axis line and
// grid lines.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	protected boolean mDrawGridLines = true;
	protected boolean mDrawAxisLine = true;
	protected int mGridColor = Color.LTGRAY;

	public void setDrawGridLines(boolean enabled) {
		mDrawGridLines = enabled;
	}

	public boolean isDrawGridLinesEnabled() {
		return mDrawGridLines;
	}

	public void setDrawAxisLine(boolean enabled) {
		mDrawAxisLine = enabled;
	}

	public boolean isDrawAxisLineEnabled() {
		return mDrawAxisLine;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	public int getGridColor() {
		return mGridColor;
	}
}

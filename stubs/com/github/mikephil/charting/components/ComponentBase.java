// Stand-in for MPAndroidChart's ComponentBase (the chart library no registry here serves): what axes
// and the legend share: shown or not, text colour and size (dp).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	protected boolean mEnabled = true;
	protected int mTextColor = Color.DKGRAY;
	protected float mTextSize = 10f;
	protected float mYOffset = 5f;

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public int getTextColor() {
		return mTextColor;
	}

	/** Text size in dp. */
	public void setTextSize(float size) {
		// Any size is stored here; the library clamps the text size to 6-24 dp.
		mTextSize = size;
	}

	public float getTextSize() {
		return mTextSize;
	}

	/** Space in dp between the component and what it sits next to. */
	public void setYOffset(float offset) {
		mYOffset = offset;
	}

	public float getYOffset() {
		return mYOffset;
	}
}

// Stand-in for MPAndroidChart's XAxis (the chart library no registry here serves), with the members of
// the copy the app was written against: the label of the selected value drawn larger and in its own
// colour, and optional dots on the axis line under each value.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis extends AxisBase {

	/**
	 * Only two positions here; the library also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
	 */
	public enum XAxisPosition {
		TOP, BOTTOM
	}

	private XAxisPosition mPosition = XAxisPosition.TOP;
	private float mHighlightTextSize = 10f;
	private int mHighlightTextColor = Color.BLACK;
	private boolean mDrawDots;
	private float mDotsWidth = 3f;
	private int mDotsColor = Color.GRAY;
	private int mHighlightDotsColor = Color.BLACK;

	public void setPosition(XAxisPosition position) {
		mPosition = position;
	}

	public XAxisPosition getPosition() {
		return mPosition;
	}

	/** Text size (dp) of the selected value's label. */
	public void setHighLightTextSize(float size) {
		mHighlightTextSize = size;
	}

	public float getHighlightTextSize() {
		return mHighlightTextSize;
	}

	public void setHighlightTextColor(int color) {
		mHighlightTextColor = color;
	}

	public int getHighlightTextColor() {
		return mHighlightTextColor;
	}

	public void setDrawDotsOnAxisLine(boolean enabled) {
		mDrawDots = enabled;
	}

	public boolean isDrawDotsOnAxisLine() {
		return mDrawDots;
	}

	/** Dot radius in dp. */
	public void setDrawDotsWidth(float width) {
		mDotsWidth = width;
	}

	public float getDotsWidth() {
		return mDotsWidth;
	}

	public void setDotsColor(int color) {
		mDotsColor = color;
	}

	public int getDotsColor() {
		return mDotsColor;
	}

	public void setHighlightDotsColor(int color) {
		mHighlightDotsColor = color;
	}

	public int getHighlightDotsColor() {
		return mHighlightDotsColor;
	}
}

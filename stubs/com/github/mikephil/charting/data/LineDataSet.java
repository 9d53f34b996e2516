// Stand-in for MPAndroidChart's LineDataSet (the chart library no registry here serves), with the
// member of the copy the app was written against: a gradient (top to bottom) filling the area under
// the line.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

	private float mLineWidth = 1f;
	private float mCircleSize = 4f;
	private int mCircleColor = Color.rgb(140, 234, 255);
	private int mCircleColorHole = Color.WHITE;
	private int[] mShaderColors;
	private int mFillColor = Color.rgb(140, 234, 255);
	private int mFillAlpha = 85;
	private boolean mDrawFilled;

	public LineDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	/** Line width in dp. */
	public void setLineWidth(float width) {
		// Any width is stored here; the library clamps the line width to 0.2-10 dp.
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	/** Radius in dp of the circle at each value. */
	public void setCircleSize(float size) {
		mCircleSize = size;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleColor(int color) {
		mCircleColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	/** Colour of the dot in the middle of each circle. */
	public void setCircleColorHole(int color) {
		mCircleColorHole = color;
	}

	public int getCircleColorHole() {
		return mCircleColorHole;
	}

	/** Colours of the gradient under the line, from the top down; it replaces the fill colour. */
	public void setShaderColors(int[] colors) {
		mShaderColors = colors;
	}

	public int[] getShaderColors() {
		return mShaderColors;
	}

	public void setFillColor(int color) {
		mFillColor = color;
	}

	public int getFillColor() {
		return mFillColor;
	}

	/** Alpha (0-255) of the fill colour. */
	public void setFillAlpha(int alpha) {
		mFillAlpha = alpha;
	}

	public int getFillAlpha() {
		return mFillAlpha;
	}

	public void setDrawFilled(boolean filled) {
		mDrawFilled = filled;
	}

	public boolean isDrawFilledEnabled() {
		return mDrawFilled;
	}
}

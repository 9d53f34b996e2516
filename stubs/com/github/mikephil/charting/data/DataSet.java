// Stand-in for MPAndroidChart's DataSet (the chart library no registry here serves): the entries of one
// series, its label and colours.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

	protected final List<T> mEntries;
	protected final String mLabel;
	protected List<Integer> mColors = new ArrayList<Integer>();
	protected boolean mDrawValues = true;
	protected int mHighlightColor = Color.rgb(255, 187, 115);

	public DataSet(List<T> entries, String label) {
		mEntries = entries == null ? new ArrayList<T>() : entries;
		mLabel = label;
		mColors.add(Color.rgb(140, 234, 255));
	}

	public List<T> getEntries() {
		return mEntries;
	}

	public String getLabel() {
		return mLabel;
	}

	/** The entry at an x index, or null. */
	public T getEntryForXIndex(int xIndex) {
		for (T e : mEntries) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}

	public float getYValueSum() {
		float sum = 0;
		for (T e : mEntries) {
			sum += Math.abs(e.getVal());
		}
		return sum;
	}

	public float getYMax() {
		float max = 0;
		for (T e : mEntries) {
			max = Math.max(max, e.getVal());
		}
		return max;
	}

	public void setColor(int color) {
		mColors = new ArrayList<Integer>();
		mColors.add(color);
	}

	public void setColors(List<Integer> colors) {
		mColors = colors;
	}

	/** The colour of the i-th entry: the colours are used in turn. */
	public int getColor(int i) {
		// An empty colour list gives gray here; the library takes the index modulo zero and
		// throws.
		return mColors.isEmpty() ? Color.GRAY : mColors.get(i % mColors.size());
	}

	public void setDrawValues(boolean enabled) {
		mDrawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return mDrawValues;
	}

	public void setHighLightColor(int color) {
		mHighlightColor = color;
	}

	public int getHighLightColor() {
		return mHighlightColor;
	}
}

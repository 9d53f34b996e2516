// Stand-in for MPAndroidChart's ChartData (the chart library no registry here serves): the x labels
// and the data sets of a chart, and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	protected final List<String> mXVals;
	protected final List<T> mDataSets;
	private ValueFormatter mFormatter;
	private float mValueTextSize = 10f;
	private int mValueTextColor = Color.BLACK;
	private boolean mHighlightEnabled = true;

	protected ChartData(List<String> xVals, List<T> dataSets) {
		mXVals = xVals == null ? new ArrayList<String>() : xVals;
		mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
	}

	public List<String> getXVals() {
		return mXVals;
	}

	public int getXValCount() {
		return mXVals.size();
	}

	public List<T> getDataSets() {
		return mDataSets;
	}

	public int getDataSetCount() {
		return mDataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return mDataSets.get(index);
	}

	/** The highest value of all data sets (0 when there is none above 0). */
	public float getYMax() {
		// Starts from 0, so all-negative data gives 0 here; the library gives the highest value
		// even below zero.
		float max = 0;
		for (T set : mDataSets) {
			max = Math.max(max, set.getYMax());
		}
		return max;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		mFormatter = formatter;
	}

	public String formatValue(float value) {
		return mFormatter != null ? mFormatter.getFormattedValue(value) : String.valueOf(value);
	}

	/** Value text size in dp. */
	public void setValueTextSize(float size) {
		mValueTextSize = size;
	}

	public float getValueTextSize() {
		return mValueTextSize;
	}

	public void setValueTextColor(int color) {
		mValueTextColor = color;
	}

	public int getValueTextColor() {
		return mValueTextColor;
	}

	/** False: taps select nothing. */
	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	public boolean isHighlightEnabled() {
		return mHighlightEnabled;
	}
}

// Stand-in for MPAndroidChart's Highlight (the chart library no registry here serves): which value of
// which data set is selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

	private final int mXIndex;
	private final int mDataSetIndex;

	public Highlight(int xIndex, int dataSetIndex) {
		mXIndex = xIndex;
		mDataSetIndex = dataSetIndex;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public int getDataSetIndex() {
		return mDataSetIndex;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Highlight && ((Highlight) o).mXIndex == mXIndex
				&& ((Highlight) o).mDataSetIndex == mDataSetIndex;
	}

	@Override
	public int hashCode() {
		return mXIndex * 31 + mDataSetIndex;
	}
}

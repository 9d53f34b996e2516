// Stand-in for MPAndroidChart's BarData (the chart library no registry here serves): bar series drawn
// side by side in one group per x label.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

	private float mGroupSpace = 80f;

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}

	/** Gap between two groups, in percent of one bar's width. */
	public void setGroupSpace(float percent) {
		mGroupSpace = percent;
	}

	public float getGroupSpace() {
		return mGroupSpace;
	}
}

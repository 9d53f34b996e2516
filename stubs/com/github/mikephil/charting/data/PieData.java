// Stand-in for MPAndroidChart's PieData (the chart library no registry here serves): one data set of
// slices, labelled by the x values.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

	public PieData(List<String> xVals, PieDataSet dataSet) {
		super(xVals, Collections.singletonList(dataSet));
	}

	public PieDataSet getDataSet() {
		return mDataSets.get(0);
	}
}

// Stand-in for MPAndroidChart's LineData (the chart library no registry here serves): the lines of a
// line chart over shared x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

	public LineData(List<String> xVals, List<LineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}

// Stand-in for MPAndroidChart's BarDataSet (the chart library no registry here serves): one series of
// bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

	public BarDataSet(List<BarEntry> entries, String label) {
		super(entries, label);
	}
}

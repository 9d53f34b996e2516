// Stand-in for MPAndroidChart's OnChartValueSelectedListener (the chart library no registry here
// serves): told when a tap selects a value or clears the selection.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex, Highlight h);

	void onNothingSelected();
}

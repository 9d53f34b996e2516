// Stand-in for MPAndroidChart's PercentFormatter (the chart library no registry here serves): a
// percentage with one decimal and a "%" sign, e.g. 37.5 -> "37.5 %".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {

	private final DecimalFormat mFormat = new DecimalFormat("0.0");

	@Override
	public String getFormattedValue(float value) {
		// No thousands grouping, unlike the library.
		return mFormat.format(value) + " %";
	}
}

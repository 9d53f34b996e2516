// Stand-in for MPAndroidChart's LargeValueFormatter (the chart library no registry here serves):
// large numbers shortened with a suffix, e.g. 1500 -> "1.5k", 2000000 -> "2m".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class LargeValueFormatter implements ValueFormatter {

	private static final String[] SUFFIX = { "", "k", "m", "b", "t" };
	private final DecimalFormat mFormat = new DecimalFormat("0.#");

	@Override
	public String getFormattedValue(float value) {
		double v = value;
		int i = 0;
		while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
			v /= 1000;
			i++;
		}
		return mFormat.format(v) + SUFFIX[i];
	}
}

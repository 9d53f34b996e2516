// Stand-in for MPAndroidChart's ValueFormatter (the chart library no registry here serves): turns a
// value into the text drawn for it.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {

	String getFormattedValue(float value);
}

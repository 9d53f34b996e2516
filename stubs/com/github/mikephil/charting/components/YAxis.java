// Stand-in for MPAndroidChart's YAxis (the chart library no registry here serves): the value axis,
// with room left above the highest value and a formatter for its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {

	private ValueFormatter mFormatter;
	private float mSpaceTop = 10f;

	public void setValueFormatter(ValueFormatter formatter) {
		mFormatter = formatter;
	}

	/** The label of a value: through the formatter when one is set. */
	public String getFormattedLabel(float value) {
		// Takes the value itself, where the library takes an index into the axis labels.
		return mFormatter != null ? mFormatter.getFormattedValue(value) : String.valueOf(Math.round(value));
	}

	/** Room above the highest value, in percent of it. */
	public void setSpaceTop(float percent) {
		mSpaceTop = percent;
	}

	public float getSpaceTop() {
		return mSpaceTop;
	}
}

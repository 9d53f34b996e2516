package com.syrorex.widget.chart.model;

/** One slice of a pie: its value (the slice's share of the sum) and colour. */
public class SliceValue {

	/**
	 * Negative values count as 0 when the pie works out angles.
	 */
	private final float value;
	private final int color;

	public SliceValue(float value, int color) {
		this.value = value;
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public int getColor() {
		return color;
	}
}

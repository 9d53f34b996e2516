/*
 * Holds the slices of a pie and its display options as plain fields with getters and setters.
 * Apart from the constructor's null handling and the centre text's size and colour, it keeps no
 * rules of its own.
 */
package com.syrorex.widget.chart.model;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie and how it is drawn: labels, a hole in the centre with a text, spacing. */
public class PieChartData {

	private final List<SliceValue> values;
	/**
	 * All label and centre-circle flags start off (false).
	 */
	private boolean hasLabels;
	private boolean hasLabelsOnlyForSelected;
	private boolean hasLabelsOutside;
	private boolean hasCenterCircle;
	/**
	 * No gap between slices until set.
	 */
	private int slicesSpacing;
	private String centerText1;
	/**
	 * The centre text is 14 sp and opaque black by default; centerText1 itself is null until set.
	 */
	private int centerText1FontSize = 14;
	private int centerText1Color = 0xFF000000;

	public PieChartData(List<SliceValue> values) {
		// A null list becomes an empty one. Otherwise the caller's list is kept as is, so later
		// changes to it show through getValues.
		this.values = values == null ? new ArrayList<SliceValue>() : values;
	}

	public List<SliceValue> getValues() {
		return values;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	public void setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
	}

	public boolean hasLabelsOnlyForSelected() {
		return hasLabelsOnlyForSelected;
	}

	public void setHasLabelsOnlyForSelected(boolean onlyForSelected) {
		this.hasLabelsOnlyForSelected = onlyForSelected;
	}

	public boolean hasLabelsOutside() {
		return hasLabelsOutside;
	}

	public void setHasLabelsOutside(boolean outside) {
		this.hasLabelsOutside = outside;
	}

	public boolean hasCenterCircle() {
		return hasCenterCircle;
	}

	public void setHasCenterCircle(boolean hasCenterCircle) {
		this.hasCenterCircle = hasCenterCircle;
	}

	public int getSlicesSpacing() {
		return slicesSpacing;
	}

	/** Gap between slices, in dp. */
	public void setSlicesSpacing(int spacing) {
		this.slicesSpacing = spacing;
	}

	public String getCenterText1() {
		return centerText1;
	}

	public void setCenterText1(String text) {
		this.centerText1 = text;
	}

	public int getCenterText1FontSize() {
		return centerText1FontSize;
	}

	/** In sp. */
	public void setCenterText1FontSize(int sp) {
		this.centerText1FontSize = sp;
	}

	public int getCenterText1Color() {
		return centerText1Color;
	}

	public void setCenterText1Color(int color) {
		this.centerText1Color = color;
	}
}

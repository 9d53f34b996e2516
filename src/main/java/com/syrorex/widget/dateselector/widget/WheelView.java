package com.syrorex.widget.dateselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/** A vertical wheel of text items, scrolled to choose one; positions count from 0. */
public class WheelView extends NumberPicker {

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's text field from taking focus.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	/** Replaces the items, keeping the current position where it still exists. */
	public void setItems(List<String> items) {
		// Read before the range changes. A position beyond the new list moves to its last item.
		int keep = Math.min(getCurrentItem(), items.size() - 1);
		// Cleared first because NumberPicker requires the displayed values to cover the whole
		// min..max range while the range changes.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.size() - 1);
		setDisplayedValues(items.toArray(new String[0]));
		setValue(keep);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int position) {
		setValue(position);
	}
}

// Stand-in for MPAndroidChart's PieDataSet (the chart library no registry here serves), with the
// members of the copy the app was written against: a second colour list for the inner ring and the
// widths of the ring outlines.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet extends DataSet<Entry> {

	private float mSliceSpace;
	private float mSelectionShift = 12f;
	private List<Integer> mColors2 = new ArrayList<Integer>();
	private float mCircleStrokeWidth;
	private float mInsideCircleStrokeWidth;

	public PieDataSet(List<Entry> entries, String label) {
		super(entries, label);
	}

	/** Gap in dp between two slices. */
	public void setSliceSpace(float space) {
		mSliceSpace = Math.max(0f, Math.min(space, 45f));
	}

	public float getSliceSpace() {
		return mSliceSpace;
	}

	/** How far (dp) a selected slice moves out. */
	public void setSelectionShift(float shift) {
		// Stored as given; the library's PieDataSet converts this dp value to pixels when it is
		// set.
		mSelectionShift = shift;
	}

	public float getSelectionShift() {
		return mSelectionShift;
	}

	/** Colours of the inner ring, slice by slice, used in turn like the slice colours. */
	public void setColors2(List<Integer> colors) {
		mColors2 = colors;
	}

	/** The inner ring's colour of the i-th slice, or null when there is no second list. */
	public Integer getColor2(int i) {
		return mColors2 == null || mColors2.isEmpty() ? null : mColors2.get(i % mColors2.size());
	}

	/** Width (dp) of the outline round the pie. */
	public void setCircleStrokeWidth(float width) {
		mCircleStrokeWidth = width;
	}

	public float getCircleStrokeWidth() {
		return mCircleStrokeWidth;
	}

	/** Width (dp) of the outline round the inner ring. */
	public void setInsideCircleStrokeWidth(float width) {
		mInsideCircleStrokeWidth = width;
	}

	public float getInsideCircleStrokeWidth() {
		return mInsideCircleStrokeWidth;
	}
}

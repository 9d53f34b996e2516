// Stand-in for MPAndroidChart's BarChart (the chart library no registry here serves): the data sets'
// bars side by side in one group per x label, each bar as high as its value; a tap selects the bar
// under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class BarChart extends BarLineChartBase<BarData> {

	private boolean mDrawBarShadow;
	private boolean mDrawValueAboveBar = true;

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** True: a grey bar the full height behind each bar. */
	public void setDrawBarShadow(boolean enabled) {
		mDrawBarShadow = enabled;
	}

	/** True: values are written above their bars, else inside at the top. */
	public void setDrawValueAboveBar(boolean enabled) {
		mDrawValueAboveBar = enabled;
	}

	/** Width of one bar: a group holds one bar per data set plus the group space. */
	private float barWidth() {
		return slotWidth() / (mData.getDataSetCount() + mData.getGroupSpace() / 100f);
	}

	private float barLeft(int xIndex, int set) {
		return slotLeft(xIndex) + barWidth() * (mData.getGroupSpace() / 200f + set);
	}

	@Override
	protected void drawValues(Canvas canvas) {
		float bar = barWidth(), bottom = contentBottom();
		for (int s = 0; s < mData.getDataSetCount(); s++) {
			BarDataSet set = mData.getDataSetByIndex(s);
			for (BarEntry e : set.getEntries()) {
				float left = barLeft(e.getXIndex(), s);
				mPaint.setStyle(Paint.Style.FILL);
				if (mDrawBarShadow) {
					mPaint.setColor(0xFFD7D7D7);
					canvas.drawRect(left, contentTop(), left + bar, bottom, mPaint);
				}
				boolean selected = mHighlight != null && mHighlight.getXIndex() == e.getXIndex();
				mPaint.setColor(set.getColor(e.getXIndex()));
				if (selected && mHighlight.getDataSetIndex() == s) {
					// The highlight colour replaces the bar's colour here; MPAndroidChart draws it
					// over the bar with the set's highlight alpha.
					mPaint.setColor(set.getHighLightColor());
				}
				float top = yOf(e.getVal());
				canvas.drawRect(left, top, left + bar, bottom, mPaint);
				if (set.isDrawValuesEnabled()) {
					mPaint.setColor(mData.getValueTextColor());
					mPaint.setTextSize(dp(mData.getValueTextSize()));
					mPaint.setTextAlign(Paint.Align.CENTER);
					float y = mDrawValueAboveBar ? top - dp(3) : top - mPaint.ascent() + dp(2);
					canvas.drawText(mData.formatValue(e.getVal()), left + bar / 2, y, mPaint);
				}
			}
		}
	}

	@Override
	protected Highlight valueAt(float x, float y) {
		int xIndex = slotAt(x);
		if (xIndex < 0 || y > contentBottom()) {
			return null;
		}
		int set = (int) Math.floor((x - barLeft(xIndex, 0)) / barWidth());
		set = Math.max(0, Math.min(set, mData.getDataSetCount() - 1));
		return new Highlight(xIndex, set);
	}
}

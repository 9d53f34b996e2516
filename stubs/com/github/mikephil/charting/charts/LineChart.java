// Stand-in for MPAndroidChart's LineChart (the chart library no registry here serves): each data set
// a line through its values (one per x slot, in the middle of it), with a circle at each value and,
// when filled, the area under it in the fill colour or gradient. A tap selects the nearest value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws each set in a fixed order: the animated prefix of entries, then the fill closed down to
 * the content bottom (a top-to-bottom gradient when at least two shader colours are set), then the
 * line, circles and values, and a vertical highlight line when that set has an entry at the
 * selected x index. A tap picks, within its slot, the set whose entry lies vertically nearest;
 * outside every slot it selects nothing.
 */
public class LineChart extends BarLineChartBase<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private float xOf(int xIndex) {
		return slotLeft(xIndex) + slotWidth() / 2;
	}

	@Override
	protected void drawValues(Canvas canvas) {
		float bottom = contentBottom();
		for (LineDataSet set : mData.getDataSets()) {
			List<Entry> entries = set.getEntries();
			// animateX: only the first part of the line is drawn until the animation ends
			int shown = (int) Math.ceil(entries.size() * mPhaseX);
			if (shown == 0) {
				continue;
			}
			Path line = new Path();
			for (int i = 0; i < shown; i++) {
				Entry e = entries.get(i);
				if (i == 0) {
					line.moveTo(xOf(e.getXIndex()), yOf(e.getVal()));
				} else {
					line.lineTo(xOf(e.getXIndex()), yOf(e.getVal()));
				}
			}
			if (set.isDrawFilledEnabled()) {
				Path fill = new Path(line);
				fill.lineTo(xOf(entries.get(shown - 1).getXIndex()), bottom);
				fill.lineTo(xOf(entries.get(0).getXIndex()), bottom);
				fill.close();
				mPaint.setStyle(Paint.Style.FILL);
				int[] colors = set.getShaderColors();
				if (colors != null && colors.length > 1) {
					mPaint.setColor(0xFF000000);
					mPaint.setShader(new LinearGradient(0, contentTop(), 0, bottom, colors, null, Shader.TileMode.CLAMP));
				} else {
					mPaint.setColor(set.getFillColor());
					mPaint.setAlpha(set.getFillAlpha());
				}
				canvas.drawPath(fill, mPaint);
				mPaint.setShader(null);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(dp(set.getLineWidth()));
			mPaint.setColor(set.getColor(0));
			canvas.drawPath(line, mPaint);
			for (int i = 0; i < shown; i++) {
				Entry e = entries.get(i);
				float x = xOf(e.getXIndex()), y = yOf(e.getVal());
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, dp(set.getCircleSize()), mPaint);
				mPaint.setColor(set.getCircleColorHole());
				canvas.drawCircle(x, y, dp(set.getCircleSize()) / 2, mPaint);
				if (set.isDrawValuesEnabled()) {
					mPaint.setColor(mData.getValueTextColor());
					mPaint.setTextSize(dp(mData.getValueTextSize()));
					mPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(mData.formatValue(e.getVal()), x, y - dp(set.getCircleSize() + 3), mPaint);
				}
			}
			if (mHighlight != null && set.getEntryForXIndex(mHighlight.getXIndex()) != null) {
				float x = xOf(mHighlight.getXIndex());
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(dp(1));
				mPaint.setColor(set.getHighLightColor());
				canvas.drawLine(x, contentTop(), x, bottom, mPaint);
			}
		}
	}

	@Override
	protected Highlight valueAt(float x, float y) {
		int xIndex = slotAt(x);
		if (xIndex < 0) {
			return null;
		}
		int best = -1;
		float bestDistance = Float.MAX_VALUE;
		for (int s = 0; s < mData.getDataSetCount(); s++) {
			Entry e = mData.getDataSetByIndex(s).getEntryForXIndex(xIndex);
			if (e != null && Math.abs(yOf(e.getVal()) - y) < bestDistance) {
				bestDistance = Math.abs(yOf(e.getVal()) - y);
				best = s;
			}
		}
		return best < 0 ? null : new Highlight(xIndex, best);
	}
}

// Stand-in for MPAndroidChart's PieChart (the chart library no registry here serves), with the members
// of the copy the app was written against. It draws each entry as a slice in proportion to its share
// of the sum: an outer ring in the slice colours, an inner ring in the second colours (or the inside
// circle colour), a hole in the middle with the centre text, and the values written on the slices.
// A drag turns it (when rotation is on); a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {

	private boolean mUsePercentValues;
	private boolean mDrawHole = true;
	private boolean mHoleTransparent;
	private int mHoleColor = Color.WHITE;
	private float mHoleRadius = 50f;
	private int mInsideCircleColor = Color.WHITE;
	private int mInsideCircleAlpha = 100;
	private float mInsideCircleRadius = 55f;
	private boolean mDrawCenterText = true;
	private String mCenterText;
	private int mCenterTextColor = Color.BLACK;
	private float mCenterTextSize = 12f;
	private boolean mDrawSliceText = true;
	private float mRotationAngle = 270f;
	private boolean mRotationEnabled = true;
	private boolean mDrawCircleRadius = true;
	private boolean mDrawOutsideCircleRadius = true;
	private int mTransparentCircleColor = Color.WHITE;
	private int mTransparentCircleAlpha = 100;
	/**
	 * Zero by default, so no translucent circle is drawn unless one is set; the library's default
	 * is 55 percent of the radius.
	 */
	private float mTransparentCircleRadius;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** True: the values are written as their percentage of the sum. */
	public void setUsePercentValues(boolean enabled) {
		mUsePercentValues = enabled;
	}

	public void setDrawHoleEnabled(boolean enabled) {
		mDrawHole = enabled;
	}

	/** True: nothing is drawn in the hole but the centre text. */
	public void setHoleColorTransparent(boolean enabled) {
		mHoleTransparent = enabled;
	}

	public void setHoleColor(int color) {
		mHoleColor = color;
	}

	/** Hole radius in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		mHoleRadius = percent;
	}

	/** Colour of the inner ring where the data set has no second colours. */
	public void setInsideCircleColor(int color) {
		mInsideCircleColor = color;
	}

	public void setInsideCircleAlpha(int alpha) {
		mInsideCircleAlpha = alpha;
	}

	/** Outer edge of the inner ring, in percent of the pie's radius. */
	public void setInsideCircleRadius(float percent) {
		mInsideCircleRadius = percent;
	}

	public void setTransparentCircleColor(int color) {
		mTransparentCircleColor = color;
	}

	public void setTransparentCircleAlpha(int alpha) {
		mTransparentCircleAlpha = alpha;
	}

	/**
	 * Radius of a translucent circle drawn round the hole, in percent of the pie's radius; none is
	 * drawn unless it is set larger than the hole.
	 */
	public void setTransparentCircleRadius(float percent) {
		mTransparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		mDrawCenterText = enabled;
	}

	public void setCenterText(String text) {
		mCenterText = text;
	}

	public void setCenterTextColor(int color) {
		mCenterTextColor = color;
	}

	/** Centre text size in dp. */
	public void setCenterTextSize(float size) {
		mCenterTextSize = size;
	}

	/** True: each slice shows its x label. */
	public void setDrawSliceText(boolean enabled) {
		mDrawSliceText = enabled;
	}

	/** Where the first slice starts, in degrees clockwise from three o'clock. */
	public void setRotationAngle(float angle) {
		// A negative angle stays negative here (-90 is kept as -90); the library normalizes the
		// rotation into 0 to 360 (-90 becomes 270).
		mRotationAngle = angle % 360f;
	}

	public void setRotationEnabled(boolean enabled) {
		mRotationEnabled = enabled;
	}

	/** False: no outline round the inner ring. */
	public void setDrawCircleRadius(boolean enabled) {
		mDrawCircleRadius = enabled;
	}

	/** False: no outline round the pie. */
	public void setDrawOutsideCircleRadius(boolean enabled) {
		mDrawOutsideCircleRadius = enabled;
	}

	@Override
	protected List<Object[]> legendEntries() {
		List<Object[]> entries = new ArrayList<Object[]>();
		if (hasData()) {
			PieDataSet set = mData.getDataSet();
			for (int i = 0; i < mData.getXValCount(); i++) {
				entries.add(new Object[] { mData.getXVals().get(i), set.getColor(i) });
			}
		}
		return entries;
	}

	// ----- geometry -----

	private float centerX() {
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	private float centerY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight()) / 2f;
	}

	private float radius() {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom() - legendHeight();
		float shift = hasData() ? dp(mData.getDataSet().getSelectionShift()) : 0;
		return Math.max(0f, Math.min(w, h) / 2f - shift);
	}

	/** The sweep of each entry, in degrees, in entry order. */
	private float[] sweeps() {
		List<Entry> entries = mData.getDataSet().getEntries();
		float sum = mData.getDataSet().getYValueSum();
		float[] sweeps = new float[entries.size()];
		for (int i = 0; i < sweeps.length; i++) {
			sweeps[i] = sum == 0 ? 0 : Math.abs(entries.get(i).getVal()) / sum * 360f;
		}
		return sweeps;
	}

	@Override
	protected void drawChart(Canvas canvas) {
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getEntries();
		float cx = centerX(), cy = centerY(), r = radius();
		float[] sweeps = sweeps();
		float inner = mDrawHole ? r * mInsideCircleRadius / 100f : 0;
		float hole = mDrawHole ? r * mHoleRadius / 100f : 0;
		float space = entries.size() > 1 ? set.getSliceSpace() : 0;
		float angle = mRotationAngle;
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < entries.size(); i++) {
			float sweep = sweeps[i] * mPhaseY;
			boolean selected = mHighlight != null && mHighlight.getXIndex() == entries.get(i).getXIndex();
			float shift = selected ? dp(set.getSelectionShift()) : 0;
			double mid = Math.toRadians(angle + sweep / 2);
			float sx = cx + (float) Math.cos(mid) * shift, sy = cy + (float) Math.sin(mid) * shift;
			float start = angle + space / 2, arc = Math.max(0f, sweep - space);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(set.getColor(i));
			canvas.drawPath(ring(sx, sy, inner, r, start, arc), mPaint);
			if (mDrawHole && inner > hole) {
				Integer color2 = set.getColor2(i);
				if (color2 != null) {
					mPaint.setColor(color2);
				} else {
					mPaint.setColor(mInsideCircleColor);
					mPaint.setAlpha(mInsideCircleAlpha);
				}
				canvas.drawPath(ring(sx, sy, hole, inner, start, arc), mPaint);
			}
			angle += sweep;
		}
		if (mDrawHole) {
			drawHole(canvas, cx, cy, r, inner, hole, set);
		}
		drawValues(canvas, cx, cy, r, inner, sweeps);
		// Drawn as one line; the library splits the centre text at each "\n" into lines.
		if (mDrawHole && mDrawCenterText && mCenterText != null) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mCenterTextColor);
			mPaint.setTextSize(dp(mCenterTextSize));
			canvas.drawText(mCenterText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}

	/** The part of a ring (radii from, to; to &gt; from &gt;= 0) from start through sweep degrees. */
	private static Path ring(float cx, float cy, float from, float to, float start, float sweep) {
		Path path = new Path();
		RectF outer = new RectF(cx - to, cy - to, cx + to, cy + to);
		RectF inner = new RectF(cx - from, cy - from, cx + from, cy + from);
		if (sweep >= 359.99f) {
			path.setFillType(Path.FillType.EVEN_ODD);
			path.addCircle(cx, cy, to, Path.Direction.CW);
			if (from > 0) {
				path.addCircle(cx, cy, from, Path.Direction.CW);
			}
		} else if (from > 0) {
			path.arcTo(outer, start, sweep, true);
			path.arcTo(inner, start + sweep, -sweep);
			path.close();
		} else {
			path.moveTo(cx, cy);
			path.arcTo(outer, start, sweep);
			path.close();
		}
		return path;
	}

	private void drawHole(Canvas canvas, float cx, float cy, float r, float inner, float hole, PieDataSet set) {
		if (mTransparentCircleRadius > mHoleRadius) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mTransparentCircleColor);
			mPaint.setAlpha(mTransparentCircleAlpha);
			canvas.drawCircle(cx, cy, r * mTransparentCircleRadius / 100f, mPaint);
		}
		if (!mHoleTransparent) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mHoleColor);
			canvas.drawCircle(cx, cy, hole, mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mInsideCircleColor);
		if (mDrawCircleRadius && set.getInsideCircleStrokeWidth() > 0) {
			mPaint.setStrokeWidth(dp(set.getInsideCircleStrokeWidth()));
			canvas.drawCircle(cx, cy, inner, mPaint);
		}
		if (mDrawOutsideCircleRadius && set.getCircleStrokeWidth() > 0) {
			mPaint.setStrokeWidth(dp(set.getCircleStrokeWidth()));
			canvas.drawCircle(cx, cy, r, mPaint);
		}
	}

	private void drawValues(Canvas canvas, float cx, float cy, float r, float inner, float[] sweeps) {
		PieDataSet set = mData.getDataSet();
		List<Entry> entries = set.getEntries();
		float sum = set.getYValueSum();
		float at = mDrawHole ? (r + inner) / 2 : r * 0.65f;
		float angle = mRotationAngle;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(dp(mData.getValueTextSize()));
		for (int i = 0; i < entries.size(); i++) {
			float sweep = sweeps[i] * mPhaseY;
			double mid = Math.toRadians(angle + sweep / 2);
			float x = cx + (float) Math.cos(mid) * at, y = cy + (float) Math.sin(mid) * at;
			float value = entries.get(i).getVal();
			if (mUsePercentValues) {
				value = sum == 0 ? 0 : value / sum * 100f;
			}
			if (set.isDrawValuesEnabled()) {
				mPaint.setColor(mData.getValueTextColor());
				canvas.drawText(mData.formatValue(value), x, y, mPaint);
			}
			int xIndex = entries.get(i).getXIndex();
			if (mDrawSliceText && xIndex < mData.getXValCount()) {
				mPaint.setColor(mData.getValueTextColor());
				canvas.drawText(mData.getXVals().get(xIndex), x, y + mPaint.getFontSpacing(), mPaint);
			}
			angle += sweep;
		}
	}

	// ----- touch -----

	@Override
	protected Highlight valueAt(float x, float y) {
		float dx = x - centerX(), dy = y - centerY();
		double distance = Math.sqrt(dx * dx + dy * dy);
		float r = radius();
		if (distance > r || (mDrawHole && distance < r * mHoleRadius / 100f)) {
			return null;
		}
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
		angle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
		float[] sweeps = sweeps();
		float start = 0;
		List<Entry> entries = mData.getDataSet().getEntries();
		for (int i = 0; i < sweeps.length; i++) {
			if (angle >= start && angle < start + sweeps[i]) {
				return new Highlight(entries.get(i).getXIndex(), 0);
			}
			start += sweeps[i];
		}
		return null;
	}

	@Override
	protected void onDrag(MotionEvent e, float dx, float dy) {
		if (!mRotationEnabled) {
			return;
		}
		float cx = centerX(), cy = centerY();
		double before = Math.atan2(e.getY() - dy - cy, e.getX() - dx - cx);
		double after = Math.atan2(e.getY() - cy, e.getX() - cx);
		setRotationAngle(mRotationAngle + (float) Math.toDegrees(after - before) + 360f);
		invalidate();
	}
}

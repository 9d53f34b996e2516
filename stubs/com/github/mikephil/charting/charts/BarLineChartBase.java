// Stand-in for MPAndroidChart's BarLineChartBase (the chart library no registry here serves): the
// base of the bar and line charts. Each x label gets an equal slot across the view; when there are
// more than the visible range allows, the slots keep their width and a horizontal drag scrolls them
// (reported to the OnChartGestureListener's onChartTranslate). Values are scaled from 0 up to the
// highest value plus the left axis's top space. There is no zooming.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public abstract class BarLineChartBase<D extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<D> {

	protected final XAxis mXAxis = new XAxis();
	protected final YAxis mAxisLeft = new YAxis();
	protected final YAxis mAxisRight = new YAxis();
	private OnChartGestureListener mGestureListener;
	private float mVisibleMin;
	private float mVisibleMax;
	private boolean mScaleEnabled = true;
	private boolean mPinchZoom;
	private boolean mDoubleTapToZoom = true;
	private boolean mDrawGridBackground = true;
	private boolean mDrawBorders;
	/** How far (pixels) the slots are scrolled to the left. */
	private float mOffset;

	public BarLineChartBase(Context context) {
		super(context);
	}

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XAxis getXAxis() {
		return mXAxis;
	}

	public YAxis getAxisLeft() {
		return mAxisLeft;
	}

	public YAxis getAxisRight() {
		return mAxisRight;
	}

	public void setOnChartGestureListener(OnChartGestureListener listener) {
		mGestureListener = listener;
	}

	/** At most this many x values are in view at once; the rest are reached by dragging. */
	public void setVisibleXRangeMaximum(float max) {
		mVisibleMax = max;
		invalidate();
	}

	/** Between min and max x values are in view at once (fewer values leave slots empty). */
	public void setVisibleXRange(float min, float max) {
		mVisibleMin = min;
		mVisibleMax = max;
		invalidate();
	}

	/** Kept; this stand-in never zooms. */
	public void setScaleEnabled(boolean enabled) {
		mScaleEnabled = enabled;
	}

	/** Kept; this stand-in never zooms. */
	public void setPinchZoom(boolean enabled) {
		mPinchZoom = enabled;
	}

	/** Kept; this stand-in never zooms. */
	public void setDoubleTapToZoomEnabled(boolean enabled) {
		mDoubleTapToZoom = enabled;
	}

	/** True: a light background behind the values. */
	public void setDrawGridBackground(boolean enabled) {
		mDrawGridBackground = enabled;
	}

	/** True: a frame round the values. */
	public void setDrawBorders(boolean enabled) {
		mDrawBorders = enabled;
	}

	/**
	 * The slot at the right edge of the view: the number of the first slot not fully in view, which is
	 * the number of x values once the last one is in view.
	 */
	public int getHighestVisibleXIndex() {
		if (!hasData()) {
			return 0;
		}
		float edge = (offset() + contentWidth()) / slotWidth();
		// This can return the x value count, one past the last index; MPAndroidChart caps it at
		// count minus one.
		return Math.min(mData.getXValCount(), (int) Math.floor(edge + 1e-3));
	}

	// ----- geometry -----

	protected float contentLeft() {
		return getPaddingLeft() + (mAxisLeft.isEnabled() ? dp(30) : dp(4));
	}

	protected float contentWidth() {
		float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? dp(30) : dp(4));
		return Math.max(1f, right - contentLeft());
	}

	protected float contentTop() {
		return getPaddingTop() + dp(8);
	}

	/** The line the values stand on (0). */
	protected float contentBottom() {
		float labels = 0;
		if (mXAxis.isEnabled()) {
			mPaint.setTextSize(dp(Math.max(mXAxis.getTextSize(), mXAxis.getHighlightTextSize())));
			labels = mPaint.getFontSpacing() + dp(mXAxis.getYOffset());
		}
		return getHeight() - getPaddingBottom() - legendHeight() - labels;
	}

	/** How many slots share the view's width. */
	protected float visibleSlots() {
		float count = mData.getXValCount();
		float slots = mVisibleMax > 0 ? Math.min(count, mVisibleMax) : count;
		return Math.max(1f, Math.max(slots, mVisibleMin));
	}

	protected float slotWidth() {
		return contentWidth() / visibleSlots();
	}

	/** The x (pixels) where a slot starts. */
	protected float slotLeft(int xIndex) {
		return contentLeft() + xIndex * slotWidth() - offset();
	}

	/** The y (pixels) of a value. */
	protected float yOf(float value) {
		float max = mData.getYMax() * (1 + mAxisLeft.getSpaceTop() / 100f);
		if (max <= 0) {
			max = 1;
		}
		float bottom = contentBottom(), top = contentTop();
		// Negative values are drawn at 0 here; MPAndroidChart draws them below the zero line.
		return bottom - (bottom - top) * Math.max(0f, value) / max * mPhaseY;
	}

	/** The slot under an x (pixels), or -1. */
	protected int slotAt(float x) {
		int i = (int) Math.floor((x - contentLeft() + offset()) / slotWidth());
		return i >= 0 && i < mData.getXValCount() ? i : -1;
	}

	/** The scroll, kept within the slots (new data keeps it, as far as the slots reach). */
	protected float offset() {
		mOffset = Math.max(0f, Math.min(mOffset, maxOffset()));
		return mOffset;
	}

	private float maxOffset() {
		return Math.max(0f, mData.getXValCount() * slotWidth() - contentWidth());
	}

	// ----- drawing -----

	@Override
	protected void drawChart(Canvas canvas) {
		float left = contentLeft(), right = left + contentWidth(), top = contentTop(), bottom = contentBottom();
		mPaint.setStyle(Paint.Style.FILL);
		if (mDrawGridBackground) {
			mPaint.setColor(0xFFF0F0F0);
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
		canvas.save();
		canvas.clipRect(left, 0, right, getHeight());
		drawValues(canvas);
		drawXAxis(canvas, bottom);
		canvas.restore();
		drawYAxis(canvas, mAxisLeft, getPaddingLeft(), Paint.Align.LEFT);
		drawYAxis(canvas, mAxisRight, getWidth() - getPaddingRight(), Paint.Align.RIGHT);
		if (mDrawBorders) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(dp(1));
			mPaint.setColor(mXAxis.getGridColor());
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
	}

	/** Draws the data sets' values. */
	protected abstract void drawValues(Canvas canvas);

	private void drawXAxis(Canvas canvas, float bottom) {
		if (!mXAxis.isEnabled()) {
			return;
		}
		float slot = slotWidth();
		int selected = mHighlight == null ? -1 : mHighlight.getXIndex();
		if (mXAxis.isDrawAxisLineEnabled()) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(dp(1));
			mPaint.setColor(mXAxis.getGridColor());
			canvas.drawLine(contentLeft(), bottom, contentLeft() + contentWidth(), bottom, mPaint);
		}
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < mData.getXValCount(); i++) {
			float x = slotLeft(i) + slot / 2;
			if (mXAxis.isDrawGridLinesEnabled()) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(dp(0.5f));
				mPaint.setColor(mXAxis.getGridColor());
				canvas.drawLine(x, contentTop(), x, bottom, mPaint);
			}
			mPaint.setStyle(Paint.Style.FILL);
			if (mXAxis.isDrawDotsOnAxisLine()) {
				mPaint.setColor(i == selected ? mXAxis.getHighlightDotsColor() : mXAxis.getDotsColor());
				canvas.drawCircle(x, bottom, dp(mXAxis.getDotsWidth()), mPaint);
			}
			mPaint.setColor(i == selected ? mXAxis.getHighlightTextColor() : mXAxis.getTextColor());
			mPaint.setTextSize(dp(i == selected ? mXAxis.getHighlightTextSize() : mXAxis.getTextSize()));
			canvas.drawText(mData.getXVals().get(i), x, bottom + dp(mXAxis.getYOffset()) - mPaint.ascent(), mPaint);
		}
	}

	private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
		if (!axis.isEnabled()) {
			return;
		}
		// Both axes are scaled by the left axis's top space; MPAndroidChart scales each axis by
		// its own.
		float max = mData.getYMax() * (1 + mAxisLeft.getSpaceTop() / 100f);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(axis.getTextColor());
		mPaint.setTextSize(dp(axis.getTextSize()));
		mPaint.setTextAlign(align);
		// Five evenly spaced labels from 0 to the top; MPAndroidChart picks rounded label steps
		// instead.
		for (int i = 0; i <= 4; i++) {
			float value = max * i / 4;
			canvas.drawText(axis.getFormattedLabel(value), x, yOf(value) - mPaint.ascent() / 2, mPaint);
		}
	}

	// ----- touch -----

	@Override
	protected void onDrag(MotionEvent e, float dx, float dy) {
		mOffset = offset() - dx;
		offset();
		invalidate();
		if (mGestureListener != null) {
			mGestureListener.onChartTranslate(e, dx, dy);
		}
	}

	@Override
	protected void onSingleTap(MotionEvent e) {
		if (mGestureListener != null) {
			mGestureListener.onChartSingleTapped(e);
		}
	}
}

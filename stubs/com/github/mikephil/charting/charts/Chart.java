// Stand-in for MPAndroidChart's Chart (the chart library no registry here serves): the base of the
// chart views. It keeps the data it is given, draws it (the subclass draws the values; this class
// the description, the legend and a note when there is no data), and turns a tap into a selected
// value reported to the OnChartValueSelectedListener. Sizes set in dp are drawn in pixels.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<D extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	private static final String NO_DATA = "No chart data available.";

	protected D mData;
	protected Highlight mHighlight;
	protected float mPhaseX = 1f;
	protected float mPhaseY = 1f;
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected final float mDensity;

	/**
	 * Empty by default, so no description is drawn; MPAndroidChart starts with the word
	 * Description.
	 */
	private String mDescription = "";
	private final Legend mLegend = new Legend();
	private OnChartValueSelectedListener mSelectionListener;
	private boolean mHighlightEnabled = true;
	private float mDragDecelerationFrictionCoef = 0.9f;
	private final int mTouchSlop;
	private float mDownX, mDownY, mLastX, mLastY;
	private boolean mDragging;

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDensity = context.getResources().getDisplayMetrics().density;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	protected float dp(float value) {
		return value * mDensity;
	}

	public void setData(D data) {
		mData = data;
		mHighlight = null;
		onDataChanged();
		invalidate();
	}

	/** Called when new data is set. */
	protected void onDataChanged() {
	}

	/** Forgets the data: the chart shows its no-data note until data is set again. */
	public void clear() {
		mData = null;
		mHighlight = null;
		onDataChanged();
		invalidate();
	}

	protected boolean hasData() {
		return mData != null && mData.getDataSetCount() > 0;
	}

	/** Text drawn at the bottom right; empty for none. */
	public void setDescription(String description) {
		mDescription = description == null ? "" : description;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mSelectionListener = listener;
	}

	/** False: taps select nothing. */
	public void setHighlightEnabled(boolean enabled) {
		mHighlightEnabled = enabled;
	}

	/** Kept; this stand-in has no momentum after a drag. */
	public void setDragDecelerationFrictionCoef(float coef) {
		mDragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
	}

	/** Selects the first of the values (null or empty: none), without telling the listener. */
	public void highlightValues(Highlight[] highs) {
		// Only the first highlight is kept and drawn; MPAndroidChart draws every highlight it is
		// given.
		mHighlight = highs == null || highs.length == 0 ? null : highs[0];
		invalidate();
	}

	/** Grows the values in from the left over the given time. */
	public void animateX(int durationMillis) {
		animate(durationMillis, null, true);
	}

	/** Grows the values up from the bottom (a pie: round from its start) over the given time. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		animate(durationMillis, easing, false);
	}

	private void animate(int durationMillis, Easing.EasingOption easing, final boolean x) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		if (easing != null) {
			animator.setInterpolator(Easing.interpolator(easing));
		}
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				if (x) {
					mPhaseX = (Float) a.getAnimatedValue();
				} else {
					mPhaseY = (Float) a.getAnimatedValue();
				}
				invalidate();
			}
		});
		animator.start();
	}

	// ----- drawing -----

	/** Height in pixels taken by the legend under the chart (0 when it is off or empty). */
	protected float legendHeight() {
		if (!mLegend.isEnabled() || legendEntries().isEmpty()) {
			return 0;
		}
		mPaint.setTextSize(dp(mLegend.getTextSize()));
		return mPaint.getFontSpacing() + dp(mLegend.getYOffset()) + dp(mLegend.getYEntrySpace());
	}

	/** The legend's entries: a label and its colour. */
	protected List<Object[]> legendEntries() {
		List<Object[]> entries = new ArrayList<Object[]>();
		if (hasData()) {
			for (DataSet<? extends Entry> set : mData.getDataSets()) {
				if (set.getLabel() != null && set.getLabel().length() > 0) {
					entries.add(new Object[] { set.getLabel(), set.getColor(0) });
				}
			}
		}
		return entries;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!hasData()) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.rgb(247, 189, 51));
			mPaint.setTextSize(dp(12));
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(NO_DATA, getWidth() / 2f, getHeight() / 2f, mPaint);
			return;
		}
		drawChart(canvas);
		drawLegend(canvas);
		if (mDescription.length() > 0) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.BLACK);
			mPaint.setTextSize(dp(9));
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, getWidth() - getPaddingRight() - dp(5),
					getHeight() - getPaddingBottom() - legendHeight() - dp(5), mPaint);
		}
	}

	/** Draws the values. */
	protected abstract void drawChart(Canvas canvas);

	private void drawLegend(Canvas canvas) {
		List<Object[]> entries = legendEntries();
		if (!mLegend.isEnabled() || entries.isEmpty()) {
			return;
		}
		mPaint.setTextSize(dp(mLegend.getTextSize()));
		mPaint.setTextAlign(Paint.Align.LEFT);
		float box = mPaint.getTextSize();
		float gap = dp(mLegend.getXEntrySpace()) + box / 2;
		float width = 0;
		for (Object[] e : entries) {
			width += box + dp(3) + mPaint.measureText((String) e[0]) + gap;
		}
		width -= gap;
		float left = getPaddingLeft();
		float room = getWidth() - getPaddingLeft() - getPaddingRight();
		if (mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
			left += (room - width) / 2;
		} else if (mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_RIGHT) {
			left += room - width;
		}
		float baseline = getHeight() - getPaddingBottom() - dp(mLegend.getYOffset());
		for (Object[] e : entries) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor((Integer) e[1]);
			canvas.drawRect(left, baseline - box, left + box, baseline, mPaint);
			left += box + dp(3);
			mPaint.setColor(mLegend.getTextColor());
			canvas.drawText((String) e[0], left, baseline, mPaint);
			left += mPaint.measureText((String) e[0]) + gap;
		}
	}

	// ----- touch -----

	/** The value under a point of the view, or null. */
	protected abstract Highlight valueAt(float x, float y);

	/** A drag by (dx, dy) pixels since the last move. */
	protected void onDrag(MotionEvent e, float dx, float dy) {
	}

	/** A tap that did not move. */
	protected void onSingleTap(MotionEvent e) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!hasData()) {
			return super.onTouchEvent(e);
		}
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = e.getX();
			mDownY = mLastY = e.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(e.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				onDrag(e, e.getX() - mLastX, e.getY() - mLastY);
				mLastX = e.getX();
				mLastY = e.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				tap(e.getX(), e.getY());
				onSingleTap(e);
				performClick();
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		default:
			return true;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/** Selects the value under the point (or, tapped again or nothing there, clears the selection). */
	private void tap(float x, float y) {
		if (!mHighlightEnabled || !mData.isHighlightEnabled()) {
			return;
		}
		Highlight h = valueAt(x, y);
		Entry entry = null;
		if (h != null && h.getDataSetIndex() < mData.getDataSetCount()) {
			entry = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
		}
		if (entry == null || h.equals(mHighlight)) {
			mHighlight = null;
			invalidate();
			if (mSelectionListener != null) {
				mSelectionListener.onNothingSelected();
			}
			return;
		}
		mHighlight = h;
		invalidate();
		if (mSelectionListener != null) {
			mSelectionListener.onValueSelected(entry, h.getDataSetIndex(), h);
		}
	}
}

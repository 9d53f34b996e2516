/*
 * Shows an adapter's rows side by side, rebuilding the child views on each layout pass from two
 * values, firstPosition and firstLeft. Touches pass through dispatchTouchEvent to a
 * GestureDetector. Drags and each fling frame change firstLeft through scrollByPixels and request
 * a layout. onLayout turns that offset into placed rows, taking views from and returning them to a
 * pool kept per view type. dispatchDraw then paints the dividers into the gaps between
 * neighbouring rows.
 */
package com.syrorex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.syrorex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list laid out left to right. It shows the adapter's rows from a horizontal offset that drags and
 * flings change, keeps the offset within the content, redraws on notifyDataSetChanged, and reports
 * taps through the OnItemClickListener. Rows are separated by dividerWidth pixels, painted with
 * android:divider if set.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * A plain change keeps the scroll position. An invalidated data set restarts from the first
	 * row at offset zero.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			firstPosition = 0;
			firstLeft = 0;
			requestLayout();
			invalidate();
		}
	};
	private Drawable divider;
	private int dividerWidth;
	/** Adapter position of the leftmost shown row and that row's left edge (<= 0 once scrolled). */
	private int firstPosition, firstLeft;
	/**
	 * Spare row views indexed by the adapter's view type, handed back to getView as convertView by
	 * obtainView.
	 */
	private final List<List<View>> recycled = new ArrayList<List<View>>();
	private final Scroller scroller;
	/**
	 * Scroller x at the previous fling frame, so that computeScroll moves by the difference only.
	 */
	private int lastFlingX;
	private final GestureDetector gestures;
	/**
	 * Becomes true once the detector sees a drag and is cleared on each ACTION_DOWN.
	 * onInterceptTouchEvent returns it, so rows lose the rest of a gesture that turned into a
	 * drag.
	 */
	private boolean dragging;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
		divider = a.getDrawable(R.styleable.HorizontalListView_android_divider);
		dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
		a.recycle();
		// With a divider but no dividerWidth, the drawable's intrinsic width is used. The Math.max
		// maps the -1 a drawable with no intrinsic size reports to 0.
		if (divider != null && dividerWidth == 0) {
			dividerWidth = Math.max(divider.getIntrinsicWidth(), 0);
		}
		setWillNotDraw(false);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling where it is, and returning true lets the detector
				// follow the rest of the gesture.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is positive when the finger moves left. scrollByPixels subtracts it from
				// firstLeft, so the rows follow the finger.
				scrollByPixels(Math.round(dx));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastFlingX = 0;
				// The fling runs from 0 with the opposite of the velocity. For example, vx = 1000
				// gives negative x values, which raise firstLeft and move the rows right. The
				// half-range bounds leave headroom so the values cannot overflow.
				scroller.fling(0, 0, (int) -vx, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect r = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(r);
					if (r.contains((int) e.getX(), (int) e.getY())) {
						// Child i is adapter position firstPosition + i, because onLayout adds the
						// rows in order starting at firstPosition.
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		firstPosition = 0;
		firstLeft = 0;
		// Pooled views belong to the old adapter's view types, so the pool is emptied.
		recycled.clear();
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public int getFirstVisiblePosition() {
		return firstPosition;
	}

	@Override
	public int getLastVisiblePosition() {
		// With no children this gives firstPosition - 1.
		return firstPosition + getChildCount() - 1;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// A position past the end is cut to the last row in onLayout. The end-gap step there then
		// pulls the rows right so the view is filled.
		firstPosition = Math.max(0, position);
		firstLeft = 0;
		requestLayout();
	}

	/**
	 * Only the offset changes here. onLayout works out which rows that offset shows and steps
	 * firstPosition as needed.
	 */
	private void scrollByPixels(int dx) {
		firstLeft -= dx;
		requestLayout();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			// For example, currX 120 after a previous 80 moves the content by 40 pixels.
			scrollByPixels(x - lastFlingX);
			lastFlingX = x;
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts as not dragging, so rows can receive taps until the detector
			// reports a drag.
			dragging = false;
		}
		// The detector sees every event first, so a drag can take the gesture from the rows.
		gestures.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returning true keeps this view receiving the whole gesture, even when no row took the
		// down event.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without an exact height, the height comes from row 0 plus the padding. For example, a 48
		// px row with 8 px padding on each side gives 64, and AT_MOST 60 cuts that to 60.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& adapter.getCount() > 0) {
			View v = obtainView(0);
			measureRow(v, MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec));
			int h = v.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			// The row measured only for sizing goes to the pool, so the next layout can reuse it.
			recycle(v, 0);
			setMeasuredDimension(getMeasuredWidth(), h);
		}
	}

	private void measureRow(View v, int height, int heightMode) {
		LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			// Rows without layout params get wrap-content width and match-parent height, and keep
			// them for later passes.
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			v.setLayoutParams(lp);
		}
		// A fixed width is used exactly; any other width is measured unbounded, since the list
		// scrolls horizontally.
		int wSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int hSpec;
		if (lp.height >= 0) {
			hSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else {
			// Under a bounded height, a match-parent row is exact only when the list's own height
			// is exact; every other row gets at most that height.
			hSpec = MeasureSpec.makeMeasureSpec(height, lp.height == LayoutParams.MATCH_PARENT
					&& heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		}
		v.measure(wSpec, hSpec);
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View convert = null;
		// The most recently pooled view of the row's type is reused, if any.
		if (type >= 0 && type < recycled.size() && !recycled.get(type).isEmpty()) {
			convert = recycled.get(type).remove(recycled.get(type).size() - 1);
		}
		return adapter.getView(position, convert, this);
	}

	private void recycle(View v, int position) {
		int type = adapter.getItemViewType(position);
		// Negative types, such as the adapter's ignore type (-1), are never pooled.
		if (type < 0) {
			return;
		}
		// The pool grows on demand, so a type index always has a list.
		while (recycled.size() <= type) {
			recycled.add(new ArrayList<View>());
		}
		recycled.get(type).add(v);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The current children are pooled under their old positions before firstPosition changes
		// below.
		for (int i = 0; i < getChildCount(); i++) {
			recycle(getChildAt(i), firstPosition + i);
		}
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		// With no rows, the position resets so a later adapter starts at the beginning.
		if (count == 0) {
			firstPosition = 0;
			firstLeft = 0;
			return;
		}
		int width = r - l - getPaddingLeft() - getPaddingRight();
		int height = b - t - getPaddingTop() - getPaddingBottom();
		// Keeps the first position valid after the data shrank or setSelection went too far.
		firstPosition = Math.min(firstPosition, count - 1);

		// Step back while there is room before the first row.
		while (firstLeft > 0 && firstPosition > 0) {
			View v = obtainView(--firstPosition);
			measureRow(v, height, MeasureSpec.EXACTLY);
			// For example, firstLeft 30 and a previous row 100 wide with a 2 px divider gives
			// firstLeft -72. The measured row itself goes back to the pool.
			firstLeft -= v.getMeasuredWidth() + dividerWidth;
			recycle(v, firstPosition);
		}
		// At row 0 the content cannot start right of the left edge.
		if (firstPosition == 0 && firstLeft > 0) {
			firstLeft = 0;
		}

		List<View> rows = new ArrayList<View>();
		int x = firstLeft;
		int position = firstPosition;
		// Rows are added until one reaches past the right edge or the data ends.
		while (position < count && x < width) {
			View v = obtainView(position);
			measureRow(v, height, MeasureSpec.EXACTLY);
			rows.add(v);
			x += v.getMeasuredWidth() + dividerWidth;
			position++;
		}
		// Right edge of the last row, without a trailing divider.
		int right = x - dividerWidth;
		// At the end, the rows move right to close a gap before the right edge, back to the start.
		if (position == count && right < width) {
			// For example, width 500 and right 420 move every row 80 pixels right. Earlier rows
			// are then prepended to fill the space.
			firstLeft += width - right;
			while (firstLeft > 0 && firstPosition > 0) {
				View v = obtainView(--firstPosition);
				measureRow(v, height, MeasureSpec.EXACTLY);
				rows.add(0, v);
				firstLeft -= v.getMeasuredWidth() + dividerWidth;
			}
			// When all rows together are narrower than the view, they stay at the left.
			if (firstPosition == 0 && firstLeft > 0) {
				firstLeft = 0;
			}
		}
		// Drop rows that have moved fully past the left edge.
		while (rows.size() > 1 && firstLeft + rows.get(0).getMeasuredWidth() + dividerWidth <= 0) {
			// For example, firstLeft -150 with a 100 px row and 2 px divider: -150 + 102 <= 0, so
			// the row is pooled and firstLeft becomes -48. At least one row always stays.
			View v = rows.remove(0);
			firstLeft += v.getMeasuredWidth() + dividerWidth;
			recycle(v, firstPosition++);
		}

		x = getPaddingLeft() + firstLeft;
		for (View v : rows) {
			// addViewInLayout adds the row without asking for another layout pass. The row sits at
			// the top padding with its measured size.
			addViewInLayout(v, -1, v.getLayoutParams(), true);
			int top = getPaddingTop();
			v.layout(x, top, x + v.getMeasuredWidth(), top + v.getMeasuredHeight());
			x += v.getMeasuredWidth() + dividerWidth;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (divider == null || dividerWidth == 0) {
			return;
		}
		// One divider goes after each row except the last, from the row's right edge across the
		// height inside the padding.
		for (int i = 0; i < getChildCount() - 1; i++) {
			int left = getChildAt(i).getRight();
			divider.setBounds(left, getPaddingTop(), left + dividerWidth, getHeight() - getPaddingBottom());
			divider.draw(canvas);
		}
	}
}

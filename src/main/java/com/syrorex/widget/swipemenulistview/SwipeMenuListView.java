package com.syrorex.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under a horizontal drag to show the buttons a
 * {@link SwipeMenuCreator} made for them. A drag past half the menu width leaves it open; a tap on a
 * button calls {@link OnMenuItemClickListener} with the adapter position and the button's index and
 * closes the menu. Touching another row closes an open one. Header and footer rows do not swipe.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;

	private final int touchSlop;
	private float downX, downY;
	private int startScroll;
	private SwipeMenuLayout touched;
	private SwipeMenuLayout opened;
	private boolean swiping;
	/** True from a down that only closed the open row until its up. */
	private boolean closing;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		this.menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/**
	 * The row is shut and dropped as the open row before the listener runs, so the next down is
	 * not taken as a close.
	 */
	void onMenuButton(SwipeMenuLayout row, int index) {
		row.scrollTo(0, 0);
		if (opened == row) {
			opened = null;
		}
		if (menuItemClickListener != null) {
			menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		}
	}

	private SwipeMenuLayout rowAt(float x, float y) {
		int pos = pointToPosition((int) x, (int) y);
		if (pos == INVALID_POSITION) {
			return null;
		}
		// Child index is position minus the first visible one; header and footer children are not
		// SwipeMenuLayout, so they give null and never swipe.
		View v = getChildAt(pos - getFirstVisiblePosition());
		return v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Interception sees every down, even one a child handles, so the start of each gesture
			// is recorded here.
			beginTouch(ev);
			// A touch outside the open row only closes it.
			if (opened != null && touched != opened) {
				// Intercepting hands this down to onTouchEvent, which closes the open row and
				// swallows the rest of the gesture.
				return true;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touched != null && checkSwipeStart(ev)) {
			// From here children get a cancel and the moves come to onTouchEvent.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void beginTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		touched = rowAt(downX, downY);
		startScroll = touched == null ? 0 : touched.getScrollX();
	}

	private boolean checkSwipeStart(MotionEvent ev) {
		float dx = ev.getX() - downX, dy = ev.getY() - downY;
		// A row with no buttons never swipes. With touchSlop 8, dx -20 and dy 5 start a swipe; dx
		// -20 and dy 25 stay a scroll.
		if (!swiping && touched != null && touched.getMenuWidth() > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(dy)) {
			swiping = true;
			// Only a swipe on a different row shuts the open one; dragging the open row itself
			// continues from startScroll.
			if (opened != null && opened != touched) {
				opened.scrollTo(0, 0);
				opened = null;
			}
			// Keeps an enclosing scrolling parent from taking the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (swipeListener != null) {
				swipeListener.onSwipeStart(touched.position);
			}
		}
		// Stays true until the up or cancel; beginTouch resets it on the next down.
		return swiping;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (closing) {
			// Every event up to and including the up or cancel is absorbed, so the list neither
			// scrolls nor clicks.
			closing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (opened != null && touched != opened) {
				opened.scrollTo(0, 0);
				opened = null;
				closing = true;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			boolean wasSwiping = swiping;
			if (checkSwipeStart(ev)) {
				if (!wasSwiping) {
					// The list saw the down itself: stop its own tap and long-press handling.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				// With a menu width of 200, an open row (startScroll 200) dragged 50 right gives
				// 150. The clamp keeps the row between rest and fully open.
				int x = startScroll + Math.round(downX - ev.getX());
				touched.scrollTo(Math.max(0, Math.min(x, touched.getMenuWidth())), 0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel settles the row too, so it is never left half open.
			if (swiping) {
				swiping = false;
				// Integer half: with width 200, a scroll of 101 opens and 100 closes.
				boolean open = touched.getScrollX() > touched.getMenuWidth() / 2;
				touched.scrollTo(open ? touched.getMenuWidth() : 0, 0);
				opened = open ? touched : null;
				if (swipeListener != null) {
					swipeListener.onSwipeEnd(touched.position);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Wraps each row of the caller's adapter in a SwipeMenuLayout holding that row's menu. */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
			// The inner adapter gets back its own earlier view to recycle, not the wrapper.
			View content = inner.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				// The menu is built once per wrapper. A recycled row keeps its menu, and view
				// types pass through, so a wrapper is only reused for the same type.
				SwipeMenu menu = new SwipeMenu(getContext());
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				row = new SwipeMenuLayout(getContext(), content, menu, SwipeMenuListView.this);
			} else {
				row.setContent(content);
			}
			// A recycled wrapper now shows another position, so an open state it had is dropped.
			if (row == opened) {
				opened = null;
			}
			row.scrollTo(0, 0);
			// The position listeners receive.
			row.position = position;
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return inner;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return inner.getCount();
		}

		@Override
		public Object getItem(int position) {
			return inner.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return inner.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return inner.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return inner.isEmpty();
		}
	}
}

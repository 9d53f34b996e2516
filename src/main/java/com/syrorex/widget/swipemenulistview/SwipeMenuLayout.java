/*
 * Holds one list row: the adapter's view at its full width, plus a horizontal strip of menu
 * buttons placed just past its right edge. The buttons are built from the SwipeMenu items. A click
 * reports this row and the button's index to the owning list. The row is open whenever it is
 * scrolled right, which brings the strip into view.
 */
package com.syrorex.widget.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a {@link SwipeMenuListView}: the adapter's view, with the menu buttons laid out just
 * past its right edge. Opening scrolls the row left by the menu's width.
 */
class SwipeMenuLayout extends ViewGroup {

	final SwipeMenu menu;
	final LinearLayout menuView;
	View content;
	int position;

	SwipeMenuLayout(Context context, View content, SwipeMenu menu, final SwipeMenuListView list) {
		super(context);
		this.menu = menu;
		this.content = content;
		menuView = new LinearLayout(context);
		// One TextView per item, in the item order, so the button indexes match the list of menu
		// items.
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(item.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			tv.setTextColor(item.titleColor);
			tv.setBackground(item.background);
			// Captured per iteration, so each click listener reports its own button.
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuButton(SwipeMenuLayout.this, index);
				}
			});
			// Each button is exactly its item width wide and fills the row's height.
			menuView.addView(tv, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
		}
		addView(content);
		addView(menuView);
	}

	/**
	 * A recycled row swaps in the new adapter view at index 0, so the menu strip stays after it.
	 */
	void setContent(View v) {
		if (v != content) {
			removeView(content);
			content = v;
			addView(content, 0);
		}
	}

	/**
	 * The sum of the item widths, which is both the strip width and how far the row scrolls when
	 * open.
	 */
	int getMenuWidth() {
		int w = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			w += item.width;
		}
		return w;
	}

	/**
	 * Scrolling left of zero does not count as open.
	 */
	boolean isOpen() {
		return getScrollX() > 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		LayoutParams lp = content.getLayoutParams();
		// A content view with a fixed positive height is measured exactly. Wrap content or match
		// parent is measured unconstrained, so the row takes the content's own height.
		int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		content.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
		int h = content.getMeasuredHeight();
		// The strip matches the content height, so the buttons span the row.
		menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, h = b - t;
		content.layout(0, 0, w, h);
		// Placed from x = w, so it is visible only once the row is scrolled right.
		menuView.layout(w, 0, w + menuView.getMeasuredWidth(), h);
	}
}

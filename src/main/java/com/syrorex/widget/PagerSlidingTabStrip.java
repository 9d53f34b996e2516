/*
 * Builds one TextView per pager page in a horizontal container and draws an underline, a moving
 * indicator and dividers beneath them. setViewPager installs a page-change listener and must come
 * before notifyDataSetChanged, which reads the pager's adapter. The listener writes
 * currentPosition and currentOffset, scrolls the strip and invalidates. onDraw reads those two
 * fields to place the indicator between the current tab and the next.
 */
package com.syrorex.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrorex.R;

/**
 * A row of tabs, one per page of a ViewPager and titled by the adapter's getPageTitle, with an
 * indicator line under the current tab that slides along as the pager scrolls. Tapping a tab turns
 * the pager to that page; the current tab is selected (so a colour selector can mark it) and kept
 * in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The scroll view's only child; the tab at child index i is page i.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;

	/**
	 * Defaults used when the layout sets no colour attribute.
	 */
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * All in pixels: indicator and underline heights, the dividers' vertical inset, the tabs' side
	 * padding, and how far from the left the current tab is kept when scrolled.
	 */
	private int indicatorHeight, underlineHeight, dividerPadding, tabPadding, scrollOffset;
	private int tabBackground;
	private boolean shouldExpand, textAllCaps = true;
	private int tabTextSize;
	private ColorStateList tabTextColor;

	/**
	 * currentPosition is the page at the left of the pager's scroll. currentOffset runs from 0 up
	 * to 1 toward the next page.
	 */
	private int currentPosition;
	private float currentOffset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The container is stretched to at least the strip's width, so weighted tabs can share it.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// The dimension defaults are dp values times the density; for example, density 2 makes the
		// indicator 6 px.
		float dp = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, (int) (3 * dp));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, (int) (1 * dp));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, (int) (12 * dp));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, (int) (20 * dp));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, (int) (52 * dp));
		tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, true);
		// The default is 12 sp turned into pixels, matching the pixel unit used in setTextSize.
		tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabTextSize,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
		tabTextColor = a.getColorStateList(R.styleable.PagerSlidingTabStrip_tabTextColor);
		a.recycle();
		if (tabTextColor == null) {
			tabTextColor = ColorStateList.valueOf(0xFF666666);
		}
	}

	/** Binds the strip to a pager that already has its adapter; call again when the pages change. */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This replaces any single page-change listener set on the pager before.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				currentPosition = position;
				currentOffset = offset;
				scrollToTab(position, offset);
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// During a swipe, onPageScrolled already tracks the position. Setting it here only
				// when at rest keeps the indicator from jumping ahead of the pages.
				if (currentOffset == 0) {
					currentPosition = position;
				}
				selectTab(position);
				scrollToTab(position, 0);
				invalidate();
			}
		});
		// Builds the tabs from the pager's adapter as it is now.
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so titles and count follow the adapter.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			// A missing title gives an empty tab rather than no tab, so tab indices stay equal to
			// page indices.
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setAllCaps(textAllCaps);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			tab.setTextColor(tabTextColor);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackground != 0) {
				tab.setBackgroundResource(tabBackground);
			}
			// A final copy of the index for the click listener.
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			// With shouldExpand, every tab gets equal weight across the container's width;
			// otherwise each tab is as wide as its text and padding.
			tabsContainer.addView(tab, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		currentPosition = pager.getCurrentItem();
		currentOffset = 0;
		selectTab(currentPosition);
		// Tab positions are only known after layout, so the scroll waits for the next frame.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToTab(currentPosition, 0);
			}
		});
		invalidate();
	}

	/**
	 * Exactly the tab at position ends up selected, which a colour selector can show.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
	}

	private void scrollToTab(int position, float offset) {
		View tab = tabsContainer.getChildAt(position);
		if (tab == null) {
			return;
		}
		// For example, tab left 300, width 100 and offset 0.5 give 350. After subtracting a 104 px
		// scrollOffset, that becomes 246.
		int x = tab.getLeft() + (int) (offset * tab.getWidth());
		// The first tab at rest scrolls to the very start, without the offset.
		if (position > 0 || offset > 0) {
			x -= scrollOffset;
		}
		scrollTo(x, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = tabsContainer.getChildCount();
		// Nothing is drawn in the layout editor or when there are no tabs.
		if (isInEditMode() || count == 0) {
			return;
		}
		int h = getHeight();
		paint.setColor(underlineColor);
		// The underline spans the whole container, not just the visible part.
		canvas.drawRect(0, h - underlineHeight, tabsContainer.getWidth(), h, paint);

		// Math.min keeps the index inside the tabs if the position is past the last one.
		View tab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
		float left = tab.getLeft(), right = tab.getRight();
		if (currentOffset > 0 && currentPosition < count - 1) {
			View next = tabsContainer.getChildAt(currentPosition + 1);
			// For example, tab 0 to 100, next tab 100 to 250 and offset 0.4 give an indicator from
			// 40 to 160.
			left += currentOffset * (next.getLeft() - left);
			right += currentOffset * (next.getRight() - right);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(left, h - indicatorHeight, right, h, paint);

		paint.setColor(dividerColor);
		// Dividers are 1 px wide, between neighbouring tabs, inset by dividerPadding at top and
		// bottom.
		for (int i = 0; i < count - 1; i++) {
			float x = tabsContainer.getChildAt(i).getRight();
			canvas.drawRect(x, dividerPadding, x + 1, h - dividerPadding, paint);
		}
	}

	/** The index of the tab shown as current. */
	public int getCurrentTab() {
		// This follows the pager's scroll position, so mid-swipe it can differ from the selected
		// page.
		return currentPosition;
	}
}

package com.syrorex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.syrorex.R;

/**
 * A side menu on the right. Its single child is a horizontal container of two views: the content,
 * sized to this view's width, then the menu, menuWidth wide (two thirds of the width by default).
 * Closed shows the content; open scrolls the menu in from the right. A drag moves it and, on release,
 * it settles on whichever state is nearer; {@link #toggle()} opens or closes it.
 */
public class SlidingMenu extends HorizontalScrollView {

	private int menuWidth;
	private boolean open;
	private ValueAnimator animator;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		menuWidth = a.getDimensionPixelSize(R.styleable.SlidingMenu_menuWidth, 0);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// Widths are set before the scroll view measures: the content gets the full width and the
		// menu gets menuWidth or two thirds. For example, 720 wide gives a 480-pixel menu.
		if (getChildCount() > 0 && w > 0) {
			ViewGroup row = (ViewGroup) getChildAt(0);
			int mw = menuWidth > 0 ? menuWidth : w * 2 / 3;
			setChildWidth(row.getChildAt(0), w);
			setChildWidth(row.getChildAt(1), mw);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private static void setChildWidth(View child, int width) {
		if (child != null && child.getLayoutParams().width != width) {
			child.getLayoutParams().width = width;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After a size change, the scroll is reset to match the open state because the menu's
		// width may have changed.
		if (changed) {
			scrollTo(open ? getMenuWidth() : 0, 0);
		}
	}

	private int getMenuWidth() {
		View menu = getChildCount() > 0 ? ((ViewGroup) getChildAt(0)).getChildAt(1) : null;
		return menu == null ? 0 : menu.getWidth();
	}

	public boolean isOpen() {
		return open;
	}

	public void toggle() {
		open = !open;
		settle();
	}

	/** Animates to the open or closed position. */
	private void settle() {
		if (animator != null) {
			animator.cancel();
		}
		// The animation starts from the current scroll, so a half-dragged menu finishes from where
		// it is. The target is 0 or the menu width.
		animator = ValueAnimator.ofInt(getScrollX(), open ? getMenuWidth() : 0);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				scrollTo((Integer) a.getAnimatedValue(), 0);
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The scroll view's own fling is replaced by settling on the nearer state.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			// The menu opens if it is scrolled past half its width, for example past 240 for a
			// 480-pixel menu.
			open = getScrollX() > getMenuWidth() / 2;
			settle();
			return true;
		}
		// A touch during settling stops the animation so that the drag takes over.
		if (action == MotionEvent.ACTION_DOWN && animator != null) {
			animator.cancel();
		}
		return super.onTouchEvent(ev);
	}
}

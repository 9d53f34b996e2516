package com.syrorex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager the user cannot swipe: pages change only through setCurrentItem. */
public class UnScrollableViewPager extends ViewPager {

	public UnScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Neither intercepting nor handling touches, so a swipe never turns the page and touches
		// go to the page's own views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}

/*
 * Logs the action code of each touch event this layout intercepts or receives, tagged with the
 * class's simple name. It then hands the event to the percent layout unchanged, so touch dispatch
 * and return values stay those of the parent class.
 */
package com.syrorex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.widget.percent.PercentLinearLayout;

public class ClickPercentLinearLayout extends PercentLinearLayout {

	public ClickPercentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private Logger logger = AndroidLogger.getLogger(this.getClass()
			.getSimpleName());

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		logger.debug(ev.getAction()+":onInterceptTouchEvent");
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		logger.debug(ev.getAction()+":onTouchEvent");
		return super.onTouchEvent(ev);
	}

}

/*
 * Image button that swallows the click when the finger moves more than 10 px on either axis
 * between down and up, treating that as a drag rather than a tap.
 */
package com.syrorex.homework.dohomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class MImageButton extends ImageButton {
	
	private float actionDownPointX;
	private float actionDownPointY;
	private float actionUpPointX;
	private float actionUpPointY;

	public MImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MImageButton(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actionDownPointX = event.getX();
			actionDownPointY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			actionUpPointX = event.getX();
			actionUpPointY = event.getY();
			
			float distanceX = Math.abs(actionUpPointX - actionDownPointX);
			float distanceY = Math.abs(actionUpPointY - actionDownPointY);
			
			// Example: down at (5, 5) and up at (20, 8) gives distances 15 and 3; 15 exceeds 10,
			// so the up event never reaches super and no click fires. Coordinates are relative to
			// this view.
			if (distanceX > 10 || distanceY > 10) {
				// The press still ends, though without a click.
				setPressed(false);
				cancelLongPress();
				return false;
			}
		}
		return super.onTouchEvent(event);
	}
}

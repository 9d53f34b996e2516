package com.syrorex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.syrorex.R;

/**
 * Button for requesting a verification code. onTimerStart disables it and counts down from
 * "timecount" seconds (60 unless the layout says otherwise), showing the seconds left; at zero it is
 * enabled again with its own text back.
 */
public class TimerButton extends Button {

	private final int timeCount;
	private int secondsLeft;
	private CharSequence idleText;
	private int countingTextColor, countingBackground, idleTextColor, idleBackground;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Each tick lowers the count before showing it, and text is shown only while the count
			// is above zero.
			secondsLeft--;
			if (secondsLeft > 0) {
				setText(secondsLeft + "秒后重新获取");
				postDelayed(this, 1000);
			} else {
				stop();
			}
		}
	};

	public TimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimerButton);
		timeCount = a.getInt(R.styleable.TimerButton_timecount, 60);
		a.recycle();
	}

	/**
	 * Colours and background of the two states: while counting (text colour, background colour)
	 * and when idle (text colour, background drawable). The idle state is applied at once unless a
	 * countdown runs.
	 */
	public void setButtonStyle(int countingTextColorRes, int countingBgColorRes, int idleTextColorRes,
			int idleBgDrawableRes) {
		countingTextColor = countingTextColorRes;
		countingBackground = countingBgColorRes;
		idleTextColor = idleTextColorRes;
		idleBackground = idleBgDrawableRes;
		if (!isCounting()) {
			applyStyle(idleTextColor, idleBackground);
		}
	}

	/** Starts the countdown; a call while counting starts it over. */
	public void onTimerStart() {
		if (!isCounting()) {
			// The text is saved only when idle, so a restart does not keep the countdown text as
			// the idle text.
			idleText = getText();
		}
		// A pending tick is dropped so that a restart does not run two countdowns at once.
		removeCallbacks(tick);
		setEnabled(false);
		applyStyle(countingTextColor, countingBackground);
		// This is one more than timeCount because tick lowers it before the first display. With
		// 60, the button shows 60 at once.
		secondsLeft = timeCount + 1;
		tick.run();
	}

	private boolean isCounting() {
		return secondsLeft > 0;
	}

	private void stop() {
		removeCallbacks(tick);
		secondsLeft = 0;
		setText(idleText);
		setEnabled(true);
		applyStyle(idleTextColor, idleBackground);
	}

	private void applyStyle(int textColorRes, int backgroundRes) {
		// 0 leaves that part unchanged, as when setButtonStyle was never called.
		if (textColorRes != 0) {
			setTextColor(getResources().getColor(textColorRes));
		}
		if (backgroundRes != 0) {
			setBackgroundResource(backgroundRes);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// When the button leaves the window, the pending tick is removed and the button is
		// restored.
		if (isCounting()) {
			stop();
		}
		super.onDetachedFromWindow();
	}
}

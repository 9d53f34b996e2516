/*
 * Inflates the shared title bar layout into itself and keeps its left button, title and right
 * button. Setters then change their text, left-side icons, visibility and click listeners.
 */
package com.syrorex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrorex.R;

/**
 * The screens' title bar: a left button, the title and a right button.
 */
public class TitleBarView extends FrameLayout {

	private final Button mBtnLeft;
	private final TextView mTitle;
	private final Button mBtnRight;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as root attaches the inflated layout as the bar's content.
		LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
		mBtnLeft = (Button) findViewById(R.id.title_btn_left);
		mTitle = (TextView) findViewById(R.id.title_txt);
		mBtnRight = (Button) findViewById(R.id.title_btn_right);
	}

	/** Visibilities of the left button, the title, a third part this bar does not have, and the right button. */
	public void setCommonTitle(int leftVisibility, int titleVisibility, int thirdVisibility, int rightVisibility) {
		mBtnLeft.setVisibility(leftVisibility);
		mTitle.setVisibility(titleVisibility);
		mBtnRight.setVisibility(rightVisibility);
	}

	public void setTitleText(int resId) {
		mTitle.setText(resId);
	}

	public void setTitleTextStr(String text) {
		mTitle.setText(text);
	}

	/**
	 * The icon goes on the button's left side, and textRes 0 clears the text.
	 */
	public void setBtnLeft(int iconRes, int textRes) {
		setButton(mBtnLeft, iconRes, textRes);
	}

	/**
	 * This form clears any text, leaving only the icon.
	 */
	public void setBtnRight(int iconRes) {
		setButton(mBtnRight, iconRes, 0);
	}

	public void setBtnRight(int iconRes, int textRes) {
		setButton(mBtnRight, iconRes, textRes);
	}

	/**
	 * Only the text changes; any icon stays.
	 */
	public void setBtnLeftStr(int textRes) {
		mBtnLeft.setText(textRes);
	}

	public void setBtnRightStr(int textRes) {
		mBtnRight.setText(textRes);
	}

	public void setBtnLeftOnclickListener(View.OnClickListener listener) {
		mBtnLeft.setOnClickListener(listener);
	}

	public void setBtnRightOnclickListener(View.OnClickListener listener) {
		mBtnRight.setOnClickListener(listener);
	}

	/**
	 * iconRes 0 removes the icon and textRes 0 empties the text, so each call fully resets the
	 * button's content.
	 */
	private void setButton(Button button, int iconRes, int textRes) {
		button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		if (textRes == 0) {
			button.setText("");
		} else {
			button.setText(textRes);
		}
	}
}

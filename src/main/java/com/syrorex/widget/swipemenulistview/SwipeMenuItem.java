package com.syrorex.widget.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** One button of a {@link SwipeMenu}: background, width in px, title text, size (sp) and colour. */
public class SwipeMenuItem {

	private final Context context;
	Drawable background;
	/**
	 * In pixels; the default 0 gives a button with no width.
	 */
	int width;
	String title;
	int titleSize = 16;
	int titleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * The string is resolved at once from the item's context.
	 */
	public void setTitle(int resId) {
		this.title = context.getString(resId);
	}

	public void setTitleSize(int sp) {
		this.titleSize = sp;
	}

	public void setTitleColor(int color) {
		this.titleColor = color;
	}
}

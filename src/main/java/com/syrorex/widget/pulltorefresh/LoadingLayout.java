/*
 * Builds the header or footer shown by a pull-to-refresh container from one inflated layout that
 * holds an arrow image, a progress view and a label. Its three states swap the label string and
 * show either the rotated arrow or the progress. The start flag picks the header or the footer
 * strings, the arrow direction and the drawable attrs. applyAttrs applies the styled background,
 * text colours and drawable from the container's TypedArray.
 */
package com.syrorex.widget.pulltorefresh;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrorex.R;

/** The header (start) or footer (end) of a {@link PullToRefreshBase}: an arrow image, a progress and a label. */
class LoadingLayout extends FrameLayout {

	/**
	 * True for the header. It flips the labels, the arrow rotation and the drawable attr chosen.
	 */
	private final boolean start;
	private final ImageView image;
	private final View progress;
	private final TextView text;

	LoadingLayout(Context context, boolean start) {
		super(context);
		this.start = start;
		// Both the header and the footer inflate the same layout; only the strings and the
		// rotation differ.
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		image = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progress = findViewById(R.id.pull_to_refresh_progress);
		text = (TextView) findViewById(R.id.pull_to_refresh_text);
		// Starts in the pull state, so the label and arrow are set before any pull.
		showPull();
	}

	void applyAttrs(TypedArray a) {
		Drawable bg = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
		if (bg != null) {
			setBackground(bg);
		}
		ColorStateList color = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
		if (color != null) {
			text.setTextColor(color);
		}
		ColorStateList sub = a.getColorStateList(R.styleable.PullToRefresh_ptrHeaderSubTextColor);
		// The sub text colour goes to a view that is looked up only here.
		if (sub != null) {
			((TextView) findViewById(R.id.pull_to_refresh_sub_text)).setTextColor(sub);
		}
		// Falls back in order: the start or end drawable, then top or bottom, then the generic
		// ptrDrawable. If none is set, the inflated image stays.
		Drawable d = a.getDrawable(start ? R.styleable.PullToRefresh_ptrDrawableStart
				: R.styleable.PullToRefresh_ptrDrawableEnd);
		if (d == null) {
			d = a.getDrawable(start ? R.styleable.PullToRefresh_ptrDrawableTop : R.styleable.PullToRefresh_ptrDrawableBottom);
		}
		if (d == null) {
			d = a.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
		}
		if (d != null) {
			image.setImageDrawable(d);
		}
	}

	void showPull() {
		show(start ? R.string.pull_to_refresh_pull_label : R.string.pull_to_refresh_from_bottom_pull_label, false);
		// Pulling shows the header arrow at 0° and the footer arrow at 180°; showRelease swaps the
		// two, so each arrow flips at the release point.
		image.setRotation(start ? 0 : 180);
	}

	void showRelease() {
		show(start ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_from_bottom_release_label, false);
		image.setRotation(start ? 180 : 0);
	}

	void showRefreshing() {
		show(start ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label, true);
	}

	/**
	 * INVISIBLE keeps the arrow's space while the progress shows, so the label does not shift.
	 * Otherwise the progress is GONE.
	 */
	private void show(int label, boolean busy) {
		text.setText(label);
		image.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
		progress.setVisibility(busy ? View.VISIBLE : View.GONE);
	}
}

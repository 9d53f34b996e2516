/*
 * Image view that sizes itself to the width of a given parent view, or to the screen width when no
 * parent is set, with a height that keeps the image's aspect ratio. Setting an image in any of the
 * overridden ways, or attaching to a window, reruns the sizing. setSrcbmp and the parent-taking
 * constructor set the parent before the image, so the parent's width is used.
 */
package com.syrorex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrorex.common.util.ScreenUtils;

public class PictureView extends ImageView {
	private View mParent;
	private ScaleType mScaleType;
	private int selfWidth;
	private int selfHeight;

	public PictureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PictureView(Context context) {
		super(context);
	}

	public PictureView(Context context, View parent, Bitmap bmp) {
		super(context);
		init(parent, bmp);
	}

	public void setSrcbmp(View parent, Bitmap bmp) {
		init(parent, bmp);
	}

	private void init(View parent, Bitmap bmp) {
		mParent = parent;
		setImageBitmap(bmp);
	}

	private void resetSelf() {
		Drawable drawable = getDrawable();
		int parentWidth;
		if (mParent != null)
			parentWidth = mParent.getMeasuredWidth();
		else {
			parentWidth = ScreenUtils.getScreenWidth();
		}
		// Without an image, only the fields are set; layout params and scale type are left as they
		// are.
		if (drawable == null) {
			mScaleType = ScaleType.FIT_XY;
			selfWidth = parentWidth;
			selfHeight = 100;
		} else {
			// 缩放为和父控件一样宽
			selfWidth = parentWidth;
			// The height follows the intrinsic aspect ratio: a 400 by 300 image in a 1080 px
			// parent gives 1080 * 300 / 400 = 810.
			selfHeight = selfWidth * drawable.getIntrinsicHeight()
					/ drawable.getIntrinsicWidth();
			mScaleType = ScaleType.FIT_XY;
			if (selfHeight != 0) {
				ViewGroup.LayoutParams params = getLayoutParams();
				// Params are null until the view has layout params, and then only the scale type
				// is applied.
				if (params != null) {
					params.height = selfHeight;
					params.width = selfWidth;
					setLayoutParams(params);
				}
				setScaleType(mScaleType);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resetSelf();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		resetSelf();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetSelf();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetSelf();
	}
}

/*
 * Places the crop frame and its confirm button by hand inside a frame layout and keeps that
 * placement across layout passes. init finds the frame, image and confirm views on first use and
 * registers as the image's change listener, so it must run after the children are inflated.
 * setFramePosition stores the frame rectangle and puts the confirm button just below the frame,
 * aligned to its right edge. onLayout reapplies both rectangles after FrameLayout's own pass.
 */
package com.syrorex.homework.generatehomework;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.syrorex.R;

/*
 * 截图选框和确认按钮的父布局
 *
 */
public class CropFrameParentView extends FrameLayout implements CropImageView.OnCropViewChangeListener{
	private CropFrameView mFrameView;
	private View mConfirmView;

	private Rect mFrameRect = new Rect();
	private Rect mConfirmRect = new Rect();

	private CropImageView mImageView;

	public CropFrameParentView(Context context) {
		super(context);
	}

	public CropFrameParentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropFrameParentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(){
		if(null == mFrameView){
			mFrameView = (CropFrameView)findViewById(R.id.cropFrame);
			mImageView = (CropImageView)findViewById(R.id.cropImg);
			mConfirmView = findViewById(R.id.crop_confirm_lt);

			mImageView.setCropviewListener(this);
		}

	}

	public void setFramePosition(int left, int right, int top, int bottom){
		init();
		mFrameView.setVisibility(View.VISIBLE);
		mConfirmView.setVisibility(View.VISIBLE);

		// The argument order is left, right, top, bottom. For example, a frame of (50, 300, 100,
		// 400) with a 120 by 60 confirm view puts the button at x 180 to 300 and y 400 to 460.
		mFrameRect.set(left, top, right, bottom);
		mConfirmRect.set(right - mConfirmView.getMeasuredWidth(), 
				bottom, 
				right, 
				bottom + mConfirmView.getMeasuredHeight());

		mFrameView.layout(mFrameRect.left,mFrameRect.top,mFrameRect.right,mFrameRect.bottom);
		mConfirmView.layout(mConfirmRect.left,mConfirmRect.top,mConfirmRect.right,mConfirmRect.bottom);
		forceInvalid();
	}

	public void forceInvalid(){
		init();
		if(null != mImageView){
			mImageView.invalidate();
			mFrameView.invalidate();
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if(null != mFrameView){
			mFrameView.layout(mFrameRect.left,mFrameRect.top,mFrameRect.right,mFrameRect.bottom);
			mConfirmView.layout(mConfirmRect.left,mConfirmRect.top,mConfirmRect.right,mConfirmRect.bottom);
		}

	}

	@Override
	public void onCropViewChanged() {
		// Any change the image reports switches the frame to its active color.
		mFrameView.setFrameActive(true, false);
	}

}

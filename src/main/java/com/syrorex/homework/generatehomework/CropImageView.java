package com.syrorex.homework.generatehomework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrorex.R;
import com.syrorex.common.StorageConfigure;
import com.syrorex.common.SystemMethod;
import com.syrorex.network.respose.homework.QuestionRect;

/**
 * The stitched homework image under the crop frame (its sibling R.id.cropFrame in a
 * CropFrameParentView). The image fills the view's width and is dragged up and down when it is
 * taller than the view. It converts between image pixels (the rectangles of the pre-cut and of the
 * questions) and view pixels (where the frame is laid out), and cuts the framed question out.
 */
public class CropImageView extends View {

	public interface OnCropViewChangeListener {
		/** The image moved under the frame, so the frame now marks another part of it. */
		void onCropViewChanged();
	}

	private Drawable mDrawable;
	/** Image pixels per drawable pixel (1: the drawable is the image at full size). */
	private int mSampleX = 1, mSampleY = 1;
	private int mImageWidth, mImageHeight;
	/** View pixels per image pixel, and the view position of the image's top left corner. */
	private float mScale = 1;
	private float mLeft, mTop;
	private float mLastY;
	private OnCropViewChangeListener mListener;

	public CropImageView(Context context) {
		super(context);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The image to cut questions from.
	 * @param sampleX image pixels per drawable pixel across (1 for a drawable at full size)
	 * @param sampleY the same downwards
	 * @param width the image's width in pixels
	 * @param height the image's height in pixels
	 */
	public void setDrawable(Drawable drawable, int sampleX, int sampleY, int width, int height) {
		mDrawable = drawable;
		// Samples below 1 are raised to 1, so the divisions in getCropQuestion never divide by
		// zero.
		mSampleX = Math.max(1, sampleX);
		mSampleY = Math.max(1, sampleY);
		mImageWidth = width;
		mImageHeight = height;
		// A new image starts at its top, or centred when it is short.
		mTop = 0;
		layoutImage();
		invalidate();
	}

	public void setCropviewListener(OnCropViewChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	/** Fits the image to the view's width and keeps its top within reach. */
	private void layoutImage() {
		// There is nothing to fit before an image is set or the view has a width. onSizeChanged
		// calls this again once the width is known.
		if (mImageWidth <= 0 || mImageHeight <= 0 || getWidth() == 0) {
			return;
		}
		// A 2000-pixel-wide image in a 1000-pixel-wide view gives an mScale of 0.5.
		mScale = getWidth() / (float) mImageWidth;
		mLeft = 0;
		// The old top is clamped again against the new scale.
		setTop(mTop);
	}

	/** Moves the image's top to y, or as near as the image allows (centred when it is short). */
	private void setTop(float y) {
		float shown = mImageHeight * mScale;
		if (shown <= getHeight()) {
			mTop = (getHeight() - shown) / 2;
		} else {
			// The top stays between getHeight() - shown and 0, so no gap shows above or below. A
			// 4000-pixel image at scale 0.5 shows 2000 pixels; in a 1500-pixel view its top lies
			// in -500..0.
			mTop = Math.max(getHeight() - shown, Math.min(0, y));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDrawable == null) {
			return;
		}
		mDrawable.setBounds(Math.round(mLeft), Math.round(mTop), Math.round(mLeft + mImageWidth * mScale),
				Math.round(mTop + mImageHeight * mScale));
		mDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawable == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float before = mTop;
			setTop(mTop + event.getY() - mLastY);
			mLastY = event.getY();
			// At a limit the image does not move, so nothing is redrawn or reported.
			if (before != mTop) {
				invalidate();
				if (mListener != null) {
					mListener.onCropViewChanged();
				}
			}
			break;
		default:
			break;
		}
		// Returning true on ACTION_DOWN is what makes the following ACTION_MOVE events arrive
		// here.
		return true;
	}

	/**
	 * Brings the image rectangle into view (the image is moved when the rectangle is outside the
	 * view) and gives where it is in the view.
	 */
	public Rect selectRect(QuestionRect rect) {
		// Laying out first makes mScale and mTop fit the current size.
		layoutImage();
		float top = mTop + rect.getY() * mScale;
		float bottom = top + rect.getHeight() * mScale;
		// A rectangle fully in view leaves the image where it is. Otherwise its top is brought to
		// the view's top, as far as setTop allows. With no height yet, nothing moves.
		if (getHeight() > 0 && (top < 0 || bottom > getHeight())) {
			setTop(mTop - top);
			invalidate();
		}
		// This is computed from mTop after any move.
		return new Rect(Math.round(mLeft + rect.getX() * mScale), Math.round(mTop + rect.getY() * mScale),
				Math.round(mLeft + (rect.getX() + rect.getWidth()) * mScale),
				Math.round(mTop + (rect.getY() + rect.getHeight()) * mScale));
	}

	/** The part of the image inside the crop frame, in image pixels (empty when none is). */
	public QuestionRect getCropRect() {
		// The frame is a sibling, so both positions are in the parent's coordinates. Subtracting
		// this view's left and top, and the image offset, gives the distance from the image's
		// edge.
		View frame = ((View) getParent()).findViewById(R.id.cropFrame);
		int left = toImage(frame.getLeft() - getLeft() - mLeft, mImageWidth);
		int top = toImage(frame.getTop() - getTop() - mTop, mImageHeight);
		int right = toImage(frame.getRight() - getLeft() - mLeft, mImageWidth);
		int bottom = toImage(frame.getBottom() - getTop() - mTop, mImageHeight);
		QuestionRect rect = new QuestionRect();
		rect.setX(left);
		rect.setY(top);
		rect.setWidth(right - left);
		rect.setHeight(bottom - top);
		return rect;
	}

	/** A view distance from the image's edge in image pixels, kept within the image. */
	private int toImage(float viewDistance, int limit) {
		// The result is clamped to 0..limit. A frame edge past the image counts as the image's
		// edge, so a frame off the image gets width or height 0.
		return Math.max(0, Math.min(limit, Math.round(viewDistance / mScale)));
	}

	/**
	 * Cuts the framed question out of the image into a new picture file.
	 * @return the file's local path, or null when there is no image or the frame is off it
	 */
	public String getCropQuestion() {
		if (!(mDrawable instanceof BitmapDrawable) || ((BitmapDrawable) mDrawable).getBitmap() == null) {
			return null;
		}
		Bitmap image = ((BitmapDrawable) mDrawable).getBitmap();
		QuestionRect rect = getCropRect();
		// The rectangle is in image pixels, and dividing by the sample gives bitmap pixels: x 800
		// with mSampleX 4 is bitmap x 200.
		int x = Math.min(image.getWidth() - 1, rect.getX() / mSampleX);
		int y = Math.min(image.getHeight() - 1, rect.getY() / mSampleY);
		// Width and height are capped so that x + width and y + height stay inside the bitmap, as
		// createBitmap requires.
		int width = Math.min(image.getWidth() - x, rect.getWidth() / mSampleX);
		int height = Math.min(image.getHeight() - y, rect.getHeight() / mSampleY);
		if (x < 0 || y < 0 || width <= 0 || height <= 0) {
			return null;
		}
		String path = StorageConfigure.generatePicFilePath();
		return SystemMethod.saveBitmap(path, Bitmap.createBitmap(image, x, y, width, height)) ? path : null;
	}
}

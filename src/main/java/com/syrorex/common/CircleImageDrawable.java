/*
 * The bitmap is painted through a clamped BitmapShader. onBoundsChange computes a matrix that
 * scales and centres it on the bounds, and draw fills the largest circle that fits them, so only
 * the shader's pixels under that circle appear.
 */
package com.syrorex.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap as a circle (an avatar): the bitmap's centre square, scaled to fill the bounds.
 */
public class CircleImageDrawable extends Drawable {

	private final Bitmap mBitmap;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final BitmapShader mShader;
	private final Matrix mMatrix = new Matrix();

	public CircleImageDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint.setShader(mShader);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		float size = Math.min(bounds.width(), bounds.height());
		// Scales the shorter bitmap side to the shorter bounds side. A 200x100 bitmap in 50x50
		// bounds gets scale 0.5 and shifts by (50-100)/2 = -25 horizontally and 0 vertically, so
		// its centre 100x100 square fills the circle. A zero side keeps scale 1 and avoids
		// dividing by zero.
		float scale = side == 0 ? 1f : size / side;
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(bounds.left + (bounds.width() - mBitmap.getWidth() * scale) / 2f,
				bounds.top + (bounds.height() - mBitmap.getHeight() * scale) / 2f);
		mShader.setLocalMatrix(mMatrix);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		return Math.min(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	public int getIntrinsicHeight() {
		return getIntrinsicWidth();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because everything outside the circle stays transparent.
		return PixelFormat.TRANSLUCENT;
	}
}

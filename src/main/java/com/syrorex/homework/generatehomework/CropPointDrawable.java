/*
 * Draws a filled circle centered in its bounds, in the color given by setColor. CropFrameView uses
 * it for the frame's corner dots.
 */
package com.syrorex.homework.generatehomework;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/*
 * 截图拖动顶点
 *
 */
public class CropPointDrawable extends Drawable{
	private Paint mPaint = new Paint(); 
	
	public CropPointDrawable() {
		
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect rect = getBounds();

		float cx = (rect.left+rect.right)/2.0f;
		float cy = (rect.top+rect.bottom)/2.0f;
		// The radius is half the bounds width, so with non-square bounds the circle fits the
		// width, not the height.
		float radius = (rect.right-rect.left)/2.0f;

		canvas.drawCircle(cx, cy, radius, mPaint);

	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		// setAlpha and setColorFilter ignore their arguments.
		return PixelFormat.UNKNOWN;
	}

}

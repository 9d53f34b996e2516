/*
 * Fits a drawable into the view, keeping its aspect and centring it, and lets the user place a
 * crop frame over it. layoutImage computes the picture's screen rectangle and resets the frame; it
 * runs on setDrawable and on each size change, so either one throws away the user's frame. On
 * ACTION_DOWN onTouchEvent chooses to resize at a corner or to move the frame, and later moves
 * change cropRect within the picture. getCropImage maps cropRect back to the source bitmap by the
 * display scale.
 */
package com.syrorex.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. Dragging a corner resizes the
 * frame, dragging inside it moves it; the frame stays on the picture. getCropImage cuts the framed
 * part out of the picture at the picture's own resolution.
 */
public class CommonCropImageView extends View {

	/**
	 * Modes 0..3 are corner indices, numbered as in cornerX and cornerY.
	 */
	private static final int NONE = -1, MOVE = 4;

	private Drawable drawable;
	/**
	 * Kept so layoutImage can apply the requested size again after a resize.
	 */
	private int initialCropW, initialCropH;
	/**
	 * Both are in view coordinates; touch handling keeps cropRect inside imageRect.
	 */
	private final RectF imageRect = new RectF();
	private final RectF cropRect = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * handle is the touch reach around a corner (24 dp), and the corner dots are a quarter of it.
	 * minSize (40 dp) is the smallest side a corner drag leaves.
	 */
	private final float handle, minSize;
	private int mode = NONE;
	/**
	 * Pointer position at the previous event, used for move deltas.
	 */
	private float lastX, lastY;

	public CommonCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		handle = 24 * density;
		minSize = 40 * density;
	}

	/**
	 * The picture to crop. cropW/cropH above 0 give the frame's first size in pixels (centred);
	 * otherwise the frame starts around the whole picture.
	 */
	public void setDrawable(Drawable drawable, int cropW, int cropH) {
		this.drawable = drawable;
		initialCropW = cropW;
		initialCropH = cropH;
		// Lays out now in case the view already has a size; otherwise onSizeChanged does it.
		layoutImage();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutImage();
	}

	private void layoutImage() {
		// Cleared first, so a missing picture or zero size leaves both rectangles empty. The draw,
		// touch and crop code read that as "not laid out".
		imageRect.setEmpty();
		cropRect.setEmpty();
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Drawables without an intrinsic size report 0 or -1; treating them as 1 avoids dividing
		// by zero.
		float dw = Math.max(1, drawable.getIntrinsicWidth());
		float dh = Math.max(1, drawable.getIntrinsicHeight());
		// The smaller ratio fits the whole picture: view 1000x800 and picture 2000x1000 give scale
		// 0.5, an image 1000x500 and top 150.
		float scale = Math.min(getWidth() / dw, getHeight() / dh);
		float left = (getWidth() - dw * scale) / 2, top = (getHeight() - dh * scale) / 2;
		imageRect.set(left, top, left + dw * scale, top + dh * scale);
		drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top),
				Math.round(imageRect.right), Math.round(imageRect.bottom));
		cropRect.set(imageRect);
		if (initialCropW > 0 && initialCropH > 0) {
			// The requested size in view pixels is capped at the picture. Insetting by half the
			// leftover centres it: image 1000x500 with a 400x300 crop insets by 300 and 100.
			float w = Math.min(initialCropW, imageRect.width()), h = Math.min(initialCropH, imageRect.height());
			cropRect.inset((imageRect.width() - w) / 2, (imageRect.height() - h) / 2);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable == null || imageRect.isEmpty()) {
			return;
		}
		drawable.draw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		// The four shaded bands cover above and below the frame across the picture's width, then
		// left and right of it at the frame's height, so none overlap.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, paint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, paint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, paint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, paint);
		paint.setColor(Color.WHITE);
		float r = handle / 4;
		for (int corner = 0; corner < 4; corner++) {
			canvas.drawCircle(cornerX(corner), cornerY(corner), r, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		canvas.drawRect(cropRect, paint);
	}

	/** Corners 0..3: left-top, right-top, left-bottom, right-bottom. */
	private float cornerX(int corner) {
		return corner % 2 == 0 ? cropRect.left : cropRect.right;
	}

	private float cornerY(int corner) {
		return corner < 2 ? cropRect.top : cropRect.bottom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing laid out the touch is declined and passes on.
		if (cropRect.isEmpty()) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = NONE;
			// The first corner in reach wins, in index order. Corners are checked before the
			// inside, so a press near a corner resizes rather than moves.
			for (int corner = 0; corner < 4 && mode == NONE; corner++) {
				if (Math.abs(x - cornerX(corner)) < handle && Math.abs(y - cornerY(corner)) < handle) {
					mode = corner;
				}
			}
			if (mode == NONE && cropRect.contains(x, y)) {
				mode = MOVE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MOVE) {
				// The delta is clamped between the gap to the left edge (0 or less) and the gap to
				// the right edge. With the left gap at 10, a move of -30 becomes -10.
				float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
				float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
				cropRect.offset(dx, dy);
			} else if (mode != NONE) {
				// Even corners move the left edge and odd ones the right; each edge stays at least
				// minSize from the opposite edge and inside the picture.
				if (mode % 2 == 0) {
					cropRect.left = clamp(x, imageRect.left, cropRect.right - minSize);
				} else {
					cropRect.right = clamp(x, cropRect.left + minSize, imageRect.right);
				}
				if (mode < 2) {
					cropRect.top = clamp(y, imageRect.top, cropRect.bottom - minSize);
				} else {
					cropRect.bottom = clamp(y, cropRect.top + minSize, imageRect.bottom);
				}
			}
			invalidate();
			break;
		default:
			// Up and cancel end the gesture.
			mode = NONE;
			break;
		}
		// Saved on every event, so the first move measures from the press.
		lastX = x;
		lastY = y;
		// Declining ACTION_DOWN outside the frame and corners means the rest of that gesture is
		// not sent here.
		return mode != NONE;
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(v, max));
	}

	/** The framed part of the picture, or null without a picture. Before layout: the whole picture. */
	public Bitmap getCropImage() {
		if (drawable == null) {
			return null;
		}
		Bitmap source;
		// Other drawables are drawn into a new bitmap at intrinsic size. Their bounds are changed
		// just for that and then restored, so the on-screen drawing is unchanged.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			source = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
			if (w <= 0 || h <= 0) {
				return null;
			}
			source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Rect bounds = drawable.copyBounds();
			drawable.setBounds(0, 0, w, h);
			drawable.draw(new Canvas(source));
			drawable.setBounds(bounds);
		}
		if (imageRect.isEmpty()) {
			// Without a layout there is no frame, so the whole picture is copied.
			return source.copy(Bitmap.Config.ARGB_8888, false);
		}
		// Converts view pixels to source pixels: a 2000-wide source shown 1000 wide gives 2, so a
		// frame 100 px from the picture's left starts at source x 200.
		float scale = source.getWidth() / imageRect.width();
		// Rounding can push past the source edges; the max and min keep the rectangle inside the
		// bitmap.
		int left = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
		int top = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
		int width = Math.min(source.getWidth() - left, Math.round(cropRect.width() * scale));
		int height = Math.min(source.getHeight() - top, Math.round(cropRect.height() * scale));
		if (width <= 0 || height <= 0) {
			return null;
		}
		return Bitmap.createBitmap(source, left, top, width, height);
	}
}

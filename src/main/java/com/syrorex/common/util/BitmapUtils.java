package com.syrorex.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap helpers for pictures taken or picked by the user.
 */
public class BitmapUtils {

	/** Longest side a decoded picture keeps; larger files are sampled down by powers of two. */
	public static final int MAX_DECODE_SIDE = 2048;

	/**
	 * Decodes a picture file, sampled down so that neither side exceeds MAX_DECODE_SIDE (a photo
	 * of a page needs no more, and a full-size camera file would take too much memory).
	 * @return the bitmap, or null when the path is null or not a picture
	 */
	public static Bitmap decodeBitmapFromFile(String path) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Reads only the size, without allocating pixels. A file that is not a picture leaves the
		// sizes at -1.
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Integer division, powers of two. 4000x3000 stops at 2 (2000x1500), while 5000x3000 needs
		// 4 (1250x750).
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
			options.inSampleSize *= 2;
		}
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The bitmap turned clockwise by the given degrees (a new bitmap), or the bitmap itself when
	 * there is nothing to turn or no bitmap.
	 */
	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
		// Covers 0, 360 and -360. Negative degrees turn counter-clockwise, and 90 or 270 swap
		// width and height.
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

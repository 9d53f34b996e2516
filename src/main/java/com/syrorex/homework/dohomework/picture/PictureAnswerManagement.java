package com.syrorex.homework.dohomework.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syrorex.base.BaseApplication;

import java.io.FileNotFoundException;

/**
 * Loads the pictures a student took as answers, scaled down for the thumbnails under a written
 * question (each a fifth of the screen wide).
 */
public class PictureAnswerManagement {

	/** Smallest edge a thumbnail is decoded to, when the screen width is not known. */
	private static final int MIN_EDGE = 128;

	/**
	 * The picture at path, sampled down by a power of two while it stays at least a thumbnail wide.
	 * Called off the UI thread.
	 */
	public Bitmap getBitmap(String path) throws FileNotFoundException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// With inJustDecodeBounds only the size is read and no pixels are decoded.
		BitmapFactory.decodeFile(path, bounds);
		// A file that cannot be decoded leaves no positive size, and is reported as not found.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			throw new FileNotFoundException("not a picture: " + path);
		}
		// A 1080-pixel-wide screen gives an edge of 216. An unknown width of 0 gives 128.
		int edge = Math.max(MIN_EDGE, BaseApplication.getScreenWidth() / 5);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, edge);
		return BitmapFactory.decodeFile(path, options);
	}

	/** The largest power of two that keeps the shorter side at least edge pixels. */
	static int sampleSize(int width, int height, int edge) {
		int shorter = Math.min(width, height);
		int size = 1;
		// With a shorter side of 3000 and an edge of 216, the ratios are 1500, 750 and 375, then
		// 187 < 216, so the result is 8. A picture shorter than edge stays at 1.
		while (shorter / (size * 2) >= edge) {
			size *= 2;
		}
		return size;
	}
}

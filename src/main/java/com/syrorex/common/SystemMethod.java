package com.syrorex.common;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small system-level helpers.
 */
public class SystemMethod {

	/** JPEG quality of saved pictures: clear enough for handwriting, far smaller than PNG. */
	private static final int JPEG_QUALITY = 90;

	/**
	 * Saves the bitmap as a JPEG file at the path (its folder is created when missing), replacing
	 * any file there.
	 * @return whether the file was written
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		// If mkdirs fails, opening the stream throws FileNotFoundException, which is caught below
		// and gives false.
		if (dir != null && !dir.isDirectory()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// An existing file at the path is truncated and overwritten.
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			Log.e("SystemMethod", "saveBitmap failed: " + path, e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e("SystemMethod", "saveBitmap close failed: " + path, e);
				}
			}
		}
	}
}

/*
 * Two unrelated helpers: a check for an installed package and a blocking image download.
 */
package com.syrorex.common;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small helpers.
 */
public class Util {

	/**
	 * Returns true when the package manager knows the package; NameNotFoundException means it is
	 * not installed and gives false.
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Downloads an image; blocks, so it runs off the main thread. Null on any failure. */
	public static Bitmap getbitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any exception, such as a bad or null URL or a failed connection, ends here as null;
			// decodeStream may also return null for data that is not an image.
			return null;
		}
	}
}

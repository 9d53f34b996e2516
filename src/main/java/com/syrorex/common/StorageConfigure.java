package com.syrorex.common;

import android.content.Context;
import android.os.Environment;

import com.syrorex.base.BaseApplication;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Where the app keeps the files it makes (pictures taken, cropped and stitched).
 */
public class StorageConfigure {

	private static final AtomicInteger sCount = new AtomicInteger();

	/** The app's own picture folder: on external storage when there is one, else internal. */
	public static File getPictureDir() {
		Context context = BaseApplication.getAppContext();
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			// The internal fallback is a "pictures" folder under the app's files.
			dir = new File(context.getFilesDir(), "pictures");
		}
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * A new path for a JPEG picture in the picture folder, never handed out before in this run
	 * (the time alone would repeat within one millisecond).
	 */
	public static String generatePicFilePath() {
		// For example "IMG_1411737021000_1.jpg", then "_2". The counter starts again each run, and
		// the time keeps names apart across runs.
		String name = "IMG_" + System.currentTimeMillis() + "_" + sCount.incrementAndGet() + ".jpg";
		return new File(getPictureDir(), name).getPath();
	}
}

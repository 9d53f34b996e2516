package com.syrorex.common;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

/**
 * Builds the intents that get a picture: from the gallery, from the camera (into a file of its own),
 * and the square crop of an avatar, whose result lands in getAfterCropImageUri().
 */
public class GetPictrueProcess {

	/** Width in pixels that question pictures are scaled to. */
	public static int PICTURE_QUESTION_WIDTH = 720;

	/** Side in pixels of a cropped avatar. */
	private static final int AVATAR_SIZE = 300;

	private final File mCaptureFile;
	private final File mCropFile;

	public GetPictrueProcess(Activity activity) {
		// The external folder is null when external storage is unavailable.
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getCacheDir();
		}
		dir.mkdirs();
		mCaptureFile = new File(dir, "capture.jpg");
		mCropFile = new File(dir, "avatar_crop.jpg");
	}

	/** Picks an image from the gallery; the result's data is its Uri. */
	public Intent pickPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}

	/** Takes a photo with the camera into the given file name (null: the process's own file). */
	public Intent takePicture(String fileName) {
		// A file name is taken inside the capture folder. Each null call reuses capture.jpg,
		// overwriting the last photo.
		File target = fileName == null ? mCaptureFile : new File(mCaptureFile.getParentFile(), fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full-size photo to the file, and the result
		// intent need not carry it.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
		return intent;
	}

	/** Crops the image square; null crops the photo last taken with takePicture(null). */
	public Intent cropAvatar(Uri source) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// A null source only matches a photo taken with takePicture(null), not one saved under
		// another name.
		intent.setDataAndType(source != null ? source : Uri.fromFile(mCaptureFile), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", AVATAR_SIZE);
		intent.putExtra("outputY", AVATAR_SIZE);
		intent.putExtra("scale", true);
		// The crop is written to EXTRA_OUTPUT instead of being returned in the intent, which keeps
		// a large bitmap out of the result.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getAfterCropImageUri());
		return intent;
	}

	/** Where the crop writes the avatar. */
	public Uri getAfterCropImageUri() {
		return Uri.fromFile(mCropFile);
	}
}

package com.syrorex.homework;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The camera's live picture. It starts the preview itself once its surface exists (nothing else
 * does) and turns it upright in portrait, as TakePictureTask turns the taken picture. The camera
 * stays the activity's: it opens and releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private final Camera mCamera;

	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Any orientation other than landscape, including an undefined one, turns the preview
			// 90 degrees. Landscape keeps the default of 0.
			if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
				mCamera.setDisplayOrientation(90);
			}
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException | RuntimeException e) {
			// a released or busy camera: no preview
			Log.e("CameraPreview", "cannot start the preview", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// With no surface there is nothing to restart the preview on.
		if (holder.getSurface() == null) {
			return;
		}
		// the preview is restarted on the changed surface
		try {
			// The preview is stopped before its display is changed, then started again on the new
			// surface.
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException | RuntimeException e) {
			Log.e("CameraPreview", "cannot restart the preview", e);
		}
	}

	/**
	 * This only stops the preview. Releasing the camera is left to the activity, which may already
	 * have done it.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mCamera.stopPreview();
		} catch (RuntimeException e) {
			// already released by the activity
		}
	}
}

/*
 * Gets a picture either from the camera preview or from the gallery, then finishes with RESULT_OK.
 * A camera capture runs TakePictureTask and, through onPictureGetted, returns a null
 * EXTRA_PICTURE_FILE_PATH. A gallery pick returns the resolved file path instead. The camera
 * opened in initView is released by the cancel button and again in onDestroy.
 */
package com.syrorex.homework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.base.BaseApplication;

public class PictureGetActivity extends BaseActivity implements TakePictureTask.OnPictureGetListener {

	public static final String EXTRA_PICTURE_FILE_PATH = "EXTRA_PICTURE_FILE_PATH";

	public static final int REQUEST_CODE_PICK_IMAGE = 17;

	private Context mContext;

	/**
	 * Set on the first OK click and never reset, so at most one TakePictureTask starts per
	 * activity instance.
	 */
	private boolean bCaptureClicked = false;

	private Camera mCamera = null;

	private CameraPreview mPreview;

	private FrameLayout mPreviewLayout;

	private boolean mBLightOn = false;

	@Override
	protected void findViewById() {
	}

	@Override
	protected int getContentLayout() {
		// mContext is only assigned here, so it stays null until the base class has asked for the
		// layout; the OK button passes it to TakePictureTask.
		mContext = this;
		return R.layout.activity_homework_picture_get;
	}

	@Override
	protected void initView() {
		ImageButton btnOK = (ImageButton) findViewById(R.id.btn_ok);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bCaptureClicked) {
					bCaptureClicked = true;
					Log.d("PictureGetActivity", "btn_ok onClick!");
					if (mCamera == null) {
						Log.e("PictureGetActivity", "btn_ok onClick mCamera is null!");
						// Without a camera the activity finishes without calling setResult.
						finish();
					} else {
						new TakePictureTask(mContext, mCamera, PictureGetActivity.this).execute();
					}
				}
			}
		});
		ImageButton btnCancel = (ImageButton) findViewById(R.id.homework_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				releaseCamera();
				finish();
			}
		});
		ImageButton btnLight = (ImageButton) findViewById(R.id.homework_light);
		btnLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mBLightOn tracks torch state since it is never read back from the camera.
				if (mCamera == null) return; // no camera, no torch
				Camera.Parameters parameters = mCamera.getParameters();
				if (!mBLightOn) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					mBLightOn = true;
				} else {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					mBLightOn = false;
				}
				// The new flash mode takes effect only once the changed parameters are written
				// back to the camera.
				mCamera.setParameters(parameters);
			}
		});
		ImageButton btnLoadImg = (ImageButton) findViewById(R.id.homework_loadimg);
		btnLoadImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			}
		});
		// If no camera is obtained, mCamera stays null. The OK button then finishes the activity,
		// the light button does nothing, and the gallery button still works.
		initCamera();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseCamera nulls the field, so running it here after the cancel button has already
		// released the camera does nothing.
		releaseCamera();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	private void initCamera() {
		// The null check keeps a second Camera.open from being attempted while a camera is already
		// held.
		if (mCamera == null) {
			if (!checkCameraHardware(this)) {
				Toast.makeText(this, "手机没有摄像头，请选择有摄像头的手机!", Toast.LENGTH_SHORT).show();
				return;
			}
			mCamera = getCameraInstance();
		}
		if (mCamera != null) {
			// Attach the camera preview to the preview layout.
			mPreview = new CameraPreview(this, mCamera);
			mPreviewLayout = (FrameLayout) findViewById(R.id.homework_camera_preview);
			mPreviewLayout.addView(mPreview);
		}
	}

	public static Camera getCameraInstance() {
		Camera c = null;
		try {
			// Camera.open() opens the first back-facing camera and returns null if there is none.
			// A thrown failure is caught, shown as a toast, and also yields null.
			c = Camera.open();
		} catch (Exception e) {
			Toast.makeText(BaseApplication.getAppContext(), "没有拿到相机实例!", Toast.LENGTH_SHORT).show();
		}
		return c;
	}

	/** Check if this device has a camera */
	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled pick leaves this activity open, and the super
		// call is skipped in that case.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				String selectedImagePath = getGalleryImagePath(data);
				returnPicture(selectedImagePath);
			}
		    super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Resolves the picked image to a file path. With no MIME type on the result it queries the
	 * MediaStore DATA column for the URI. With image/jpeg it uses the URI's path directly. Any
	 * other type, or a query with no row, yields an empty string.
	 */
	private String getGalleryImagePath(Intent data) {
		Uri selectedImageUri = data.getData();
	    String selectedImagePath = "";
	    String type = data.getType();
	    if (type == null) {
	    	String[] filePathColumn = {MediaStore.Images.Media.DATA};
		    Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
		    // a null cursor or one without rows leaves the path empty
		    if (cursor != null && cursor.moveToFirst()) {
		    	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		    	selectedImagePath = cursor.getString(columnIndex);
		    }
		    // The cursor is closed whether or not a row was read.
		    if (cursor != null) cursor.close();
	    } else if ("image/jpeg".equals(type)) {
	    	selectedImagePath = selectedImageUri.getPath();
	    }
	    return selectedImagePath;
	}

	@Override
	public void onPictureGetted() {
		// A camera capture returns a null path extra, unlike a gallery pick.
		returnPicture(null);
	}

	private void returnPicture(String pictureFilePath) {
		Intent intent = new Intent();
		// The extra is set even when the path is null or empty, so the caller has to check its
		// value, not just whether it is present.
		intent.putExtra(EXTRA_PICTURE_FILE_PATH, pictureFilePath);
		setResult(RESULT_OK, intent);
		finish();
	}
}

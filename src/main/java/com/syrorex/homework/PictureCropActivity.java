/*
 * Shows a picture in a crop view and returns the cropped result to the caller. The source is
 * decoded from the path in EXTRA_ORIGIN_FILE_PATH, or taken once from TakePictureTask's captured
 * bitmap when that extra is absent. The done button saves the crop image to a newly generated file
 * path and returns it as EXTRA_CROPPED_FILE_PATH with RESULT_OK. The remake button finishes with
 * RESULT_CANCELED.
 */
package com.syrorex.homework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.StorageConfigure;
import com.syrorex.common.SystemMethod;
import com.syrorex.common.util.BitmapUtils;
import com.syrorex.widget.cropview.CommonCropImageView;

/**
 * 图片裁剪Activity
 */
public class PictureCropActivity extends BaseActivity implements View.OnClickListener{

	public static final String EXTRA_ORIGIN_FILE_PATH = "EXTRA_ORIGIN_FILE_PATH";

	public static final String EXTRA_CROPPED_FILE_PATH = "EXTRA_CROPPED_FILE_PATH";

	private int mCropType;

	private CommonCropImageView mCropView;

	private String mOriginFilePath;

	@Override
	protected void findViewById() {
		mCropView = (CommonCropImageView) findViewById(R.id.cropview);
	}

	@Override
	protected void initView() {
		findViewById(R.id.btn_remake).setOnClickListener(this);
		findViewById(R.id.btn_done).setOnClickListener(this);
		// A null path here selects the captured-bitmap branch in refreshCropView.
		mOriginFilePath = getIntent().getStringExtra(EXTRA_ORIGIN_FILE_PATH);
		refreshCropView();
	}

	private void refreshCropView() {
		Bitmap bmp = null;
		if (mOriginFilePath != null) {
			bmp = BitmapUtils.decodeBitmapFromFile(mOriginFilePath);
		} else {
			bmp = TakePictureTask.getCapturedBitmap();
			// The captured bitmap is cleared right after it is read, so a second refresh without a
			// path finds nothing and only logs the error.
			TakePictureTask.clearCapturedBitmap();
		}
		if (bmp == null) {
			Log.e("PictureCropActivity", "refreshCropView bmp is null.");
		} else {
			Drawable drawable = new BitmapDrawable(bmp);
			mCropView.setDrawable(drawable, -1, -1);
		}
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_homework_picture_crop;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_remake:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.btn_done:	
				String croppedFilePath = onPictureCropped();
				// When the crop view gives no image, the activity stays open and sets no result,
				// so the user can retry or press remake.
				if (croppedFilePath != null) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_CROPPED_FILE_PATH, croppedFilePath);
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			default:
				break;
		}
	}

	private String onPictureCropped(){
		String croppedFilePath = null;
		Bitmap cropBitmap = mCropView.getCropImage();
		if (cropBitmap == null) {
			croppedFilePath = null;
		} else {
			// A fresh path is generated for every crop, so repeated done presses each save a new
			// file.
			croppedFilePath = StorageConfigure.generatePicFilePath();
			SystemMethod.saveBitmap(croppedFilePath, cropBitmap);
		}
		return croppedFilePath;
	}
}

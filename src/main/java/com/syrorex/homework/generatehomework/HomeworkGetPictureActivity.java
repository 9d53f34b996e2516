/*
 * Collects one or more pictures for a homework. Each picture comes from PictureGetActivity and is
 * shown in a crop view, and its cropped result is added to the shared captured-picture list when
 * the user continues or finishes. Continue loops back for another picture. Done, or cancelling the
 * picture request, returns RESULT_OK, while Return closes without setting a result.
 */
package com.syrorex.homework.generatehomework;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.util.BitmapUtils;
import com.syrorex.homework.PictureGetActivity;
import com.syrorex.homework.TakePictureTask;
import com.syrorex.widget.cropview.CommonCropImageView;

import java.util.ArrayList;

/**
 * 获取作业图片，可以是相机拍摄的图片，也可以是本地文件图片。
 * 
 * */
public class HomeworkGetPictureActivity extends BaseActivity implements
		View.OnClickListener
{
	private CommonCropImageView mCropView;
	private int REQUEST_CODE_GET_PICTURE = 1;

	@Override
	protected void findViewById()
	{
		mCropView = (CommonCropImageView) this.findViewById(R.id.cropview);
	}

	@Override
	protected void initView()
	{
		this.findViewById(R.id.btn_continue).setOnClickListener(this);
		this.findViewById(R.id.btn_done).setOnClickListener(this);
		this.findViewById(R.id.btn_return).setOnClickListener(this);

		// The first picture request is made while the view is being set up, without waiting for a
		// click.
		getOnePicture();
	}

	@Override
	protected int getContentLayout()
	{
		return R.layout.activity_homework_tackpicture;
	}

	/**
	 * 获取一副图片
	 * */
	private void getOnePicture()
	{
		Intent intent = new Intent(this, PictureGetActivity.class);
		startActivityForResult(intent, REQUEST_CODE_GET_PICTURE);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (REQUEST_CODE_GET_PICTURE == requestCode)
		{
			if ( RESULT_CANCELED == resultCode)
			{
				// The pictures kept so far go on to be cut, as with Done; with none the controller
				// ends the flow.
				this.setResult(RESULT_OK);
				finish();
			} else
			{
				// A null path means the picture came from the camera and is held by
				// TakePictureTask rather than in a file.
				String picPath = data
						.getStringExtra("EXTRA_PICTURE_FILE_PATH");
				refreshCropView(picPath);
			}

		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void refreshCropView(String picPath)
	{
		Bitmap bmp = null;
		if (picPath == null)
		{
			// 数据
			bmp = TakePictureTask.getCapturedBitmap();

			// 数据清空	
			TakePictureTask.clearCapturedBitmap();
			
			if (bmp == null)
			{
				/**出现异常 */
				Log.e("HomeworkGetPictureActivity", "refreshCropView bmp is null.");
				return;
			}
		} else
		{
			// 数据
			bmp = BitmapUtils.decodeBitmapFromFile(picPath);
		}

		// 显示
		Drawable drawable = new BitmapDrawable(bmp);
		mCropView.setDrawable(drawable, -1, -1);
	}

	

	/***
	 * 按钮点击的监听。
	 * */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		// 完成
		case R.id.btn_done:
			onDone();
			break;
		// 返回
		case R.id.btn_return:
			onReturn();
			break;

		case R.id.btn_continue:
			onContinue();
			break;

		default:
			break;
		}
	}

	/**
	 * 返回按钮的响应。
	 * */
	private void onReturn()
	{
		// No result is set, so the controller receives RESULT_CANCELED and ends the whole flow.
		finish();
	}

	/**
	 * 继续添加图片的响应。
	 * */
	private void onContinue()
	{
		// The current crop is saved before the picker opens again, because the crop view will then
		// show the next picture.
		onPictureGetted();
		getOnePicture();
	}

	/**
	 * 完成图片的添加，需要结束此Activity，并且通知开始切割图片。
	 * 
	 * */
	private void onDone()
	{
		onPictureGetted();
		this.setResult(RESULT_OK);
		finish();
	}
	
	/**
	 * 一张图片获取成功之后的处理。主要是增加图片到缓存中
	 * */
	private void onPictureGetted()
	{
		Bitmap bmp = mCropView.getCropImage();
		// A null crop is skipped, so Done or Continue with nothing to crop adds no picture.
		if (bmp != null)
		{
			ArrayList<Bitmap> bmpList = HomeworkGenerateTempStorage
					.getInstance().getmPictureCaptured();
			bmpList.add(bmp);
		}
	}
}

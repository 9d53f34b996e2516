/*
 * Shows the homework photo and moves a crop frame through question rectangles suggested by the
 * server, letting the user keep or skip each one. initView decodes the local picture and shows a
 * loading dialog. A local broadcast then either gives the precut result, which closes the dialog
 * and shows the first rectangle, or reports an upload failure or release, which closes the screen.
 * Each kept crop becomes a question/answer pair in HomeworkGenerateTempStorage, and the size of
 * that list drives the count label. Next opens HomeworkAttrSetActivity once at least one question
 * exists.
 */
package com.syrorex.homework.generatehomework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.homework.data.AQAnswer;
import com.syrorex.homework.data.AQuestion;
import com.syrorex.network.respose.homework.QuestionRect;
import com.syrorex.widget.dialog.LoadingDialog;

import java.util.List;

public class HomeworkFrame2QuestionActivity extends BaseActivity implements View.OnClickListener {
	
	private CropFrameView mCropFrame;
	private CropImageView mCropImage;
	private TextView mQuestionCountView;
	private BroadcastReceiver mPrecutResultReceiver;
	/**
	 * Index into the server rectangle list; -1 means no rectangle has been shown yet.
	 */
	private int mRectCursor = -1;
	/**
	 * Scale factors from server coordinates to image coordinates, used in toNextQuestionPosition.
	 * At their starting value of 1 they leave rectangles unchanged.
	 */
	double mScaleX = 1;
	double mScaleY = 1;
	
	@Override
	protected void findViewById() {
		
		mCropFrame = (CropFrameView) findViewById(R.id.cropFrame);
		mCropImage = (CropImageView) findViewById(R.id.cropImg);
		mQuestionCountView = (TextView) findViewById(R.id.tv_question_count);
	}

	@Override
	protected void initView() {
		String picturePath = 
			HomeworkGenerateTempStorage.getInstance().getmLocalPictureFilePath();
		
		Bitmap bmp = BitmapFactory.decodeFile(picturePath);
		Drawable drawable = new BitmapDrawable(bmp);
		 
		mCropImage.setDrawable(drawable, 1, 1, 
			bmp.getWidth(),bmp.getHeight());

		findViewById(R.id.btn_crop_add).setOnClickListener(this);
		findViewById(R.id.btn_crop_bypass).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		// The cancel listener does nothing; the dialog is closed by the broadcast receiver or in
		// onDestroy.
		LoadingDialog.showLoading(this, "图片识别中...", 
			new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			}, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mPrecutResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if("ACTION_HOMEWORK_RELEASED".equals(action)){
					finish();
				} else if("ACTION_PRECUT_RESULT_RECEIVE".equals(action)){
					
					LoadingDialog.close();
					String result = 
						intent.getStringExtra("EXTRE_PRECUT_RESULT");
					// Only the exact string "false" means failure. Any other value, including a
					// missing extra (null), is taken as success. keepStill=true moves the cursor
					// only from -1 to 0.
					if("false".equals(result)){
						// 切图失败
						precutFailed();
					} else{
						// 切图成功，跳转到下一个
						toNextQuestionPosition(true);
					}
					
				} else if("ACTION_PICTURE_UPLOAD_FAILED".equals(action)){
					LoadingDialog.close();
					finish();
				}
			}
			
		};
		
		IntentFilter filter = new IntentFilter("ACTION_PRECUT_RESULT_RECEIVE");
		filter.addAction("ACTION_HOMEWORK_RELEASED");
		filter.addAction("ACTION_PICTURE_UPLOAD_FAILED");
		LocalBroadcastManager.getInstance(this).registerReceiver(mPrecutResultReceiver, 
			filter);
	}
	
	/** 切图接口请求失败 */
	private void precutFailed(){
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onResume() {
		// Refreshes the count label when the user returns from a later screen.
		int count = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone().size();
		
		mQuestionCountView.setText(count + "题");
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog in case no broadcast arrived. The receiver field is then set to null
		// so it is not unregistered twice.
		LoadingDialog.close();
		if(mPrecutResultReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mPrecutResultReceiver);
			mPrecutResultReceiver = null;
		}
		
		
		super.onDestroy();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_homework_frame2questions;
	}
	
	/** 保存当前切出的一道题 */
	private void addOneQuestion(){
		// 切图后的图片
		String bitmap = mCropImage.getCropQuestion();
		String bigbmpUrl = 
			HomeworkGenerateTempStorage.getInstance().getmBigBmpUrl();
		AQAPair qaPair = new AQAPair(
			new AQuestion(bitmap, bigbmpUrl), new AQAnswer());
		// 切图剪裁部位
		qaPair.question.dstRect = mCropImage.getCropRect();

		HomeworkGenerateTempStorage.getInstance().addOneQuestionPair(qaPair);
		
		int count = HomeworkGenerateTempStorage.getInstance().getmQuestionsDone().size();
		
		mQuestionCountView.setText(count + "题");
	}

	private void doNext(){
		
		List<AQAPair> questionsList = 
			HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
		
		if(questionsList.size() == 0){
			Toast.makeText(this, "您还没有添加题目！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent intent = new Intent(this, HomeworkAttrSetActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
			
		case R.id.btn_next:
			doNext();
			break;
			
		case R.id.btn_crop_add:
			// Order matters: moving first would save the next rectangle instead of the one shown.
			addOneQuestion();
			toNextQuestionPosition(false);
			break;
			
		case R.id.btn_crop_bypass:
			toNextQuestionPosition(false);
			break;

		default:
			break;
		}
	}
	
    /** 跳转到下一个切图框位置 
     * @return 是否切换成功 */
    private boolean toNextQuestionPosition(boolean keepStill){
    	
    	// Example with 3 rectangles: the precut result moves the cursor from -1 to 0, keep goes to
    	// 1, skip goes to 2. The next press finds 2 >= 2 and deactivates the frame. With 0
    	// rectangles, -1 >= -1 deactivates the frame at once.
    	boolean shown = false;
    	// 显示下一道题切图位置
		List<QuestionRect> listRectServerCut = 
			HomeworkGenerateTempStorage.getInstance().getRectanglesServerCut();
		
		if(listRectServerCut == null){
			Log.e("HomeworkFrame2QuestionActivity", "toNextQuestionPosition listRectServerCut is null!");
		} else{
			int count = listRectServerCut.size();
			if(mRectCursor >= count - 1){
				mCropFrame.setFrameActive(false, true);
			} else{
				if(!keepStill){
					++ mRectCursor;
				} else{
					if(-1 == mRectCursor){
						++ mRectCursor;
					}
				}
				QuestionRect rect = listRectServerCut.get(mRectCursor);
				
				QuestionRect rectDst = new QuestionRect();
				// The int cast truncates, e.g. x=101 with scale 0.5 gives 50.
				rectDst.setX((int)(rect.getX() * mScaleX));
				rectDst.setWidth((int)(rect.getWidth() * mScaleX));
				rectDst.setY((int)(rect.getY() * mScaleY));
				rectDst.setHeight((int)(rect.getHeight() * mScaleY));
				
				selectRect(rectDst);
				mCropFrame.setFrameActive(true, true);
				
				shown = true;
			}
		}
		
		return shown;
    }
    

	/** 选中一个区域 */
	private void selectRect(QuestionRect rect) {
		
		// The image view turns the rectangle into the coordinates used to lay out the frame.
		Rect dstRect = mCropImage.selectRect(rect);
		
		mCropFrame.layoutFrame(dstRect.left, dstRect.top, 
			dstRect.right, dstRect.bottom);
	}
	
}

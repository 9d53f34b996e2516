/*
 * Lets the user confirm an answer for every cut question before the homework is submitted. The
 * adapter edits the answers; onActivityResult passes picture and crop results back to it through
 * OnPictureGetted and OnPictureCrop. doNext walks the question list held by
 * HomeworkGenerateTempStorage and opens HomeworkSubmitActivity only when every question has an
 * answer. The screen closes on a successful submit result or on the local ACTION_HOMEWORK_RELEASED
 * broadcast.
 */
package com.syrorex.homework.generatehomework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.homework.data.AQAnswer;
import com.syrorex.homework.data.HomeworkContants;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAnswerSetActivity extends BaseActivity implements View.OnClickListener{
	
	/**新建作业提交状态的广播*/
	private BroadcastReceiver mReceiver;
	
	public static final String EXTRE_OWNER_SETANSWERS = "PICTURE_OWNER__SETANSWERS";
	
	/** 提交学生作业成功时接收的广播 */
	private final static String ACTION_HOMEWORK_RELEASED = "ACTION_HOMEWORK_RELEASED";
	
	/** 提交作业页面请求码 */
	private static int REQUEST_CODE_HOMEWORK_SUBMIT = 0x0101;
	
	/** listadapter */
	private AnswersSetAdapter mAnswerAdapter;
	
	/** 获取图片 */
	public static int REQUEST_CODE_GET_PICTURE = 0x0102;
	
	/** 切图 */
	public static int REQUEST_CODE_CROP_PICTURE = 0x0103;
	
	/** 选择图片 */
	public static int REQUEST_CODE_SELECT_PICTURE = 0x0104;
	
	/** 
	 * 选择一张图片回调接口
	 *
	 */
	interface OnPictureGettedListener{
		/**
		 * Gets the picked picture's path; here the adapter's version is called from
		 * onActivityResult with the EXTRA_PICTURE_FILE_PATH extra.
		 */
		void OnPictureGetted(String filePath);
	}
	
	/** 
	 * 切图完成回调接口
	 *
	 */
	interface OnPictureCropListener{
		/**
		 * Gets the cropped picture's path; onActivityResult passes it from the
		 * EXTRA_CROPPED_FILE_PATH extra.
		 */
		void OnPictureCrop(String cropPath);
	}
	
	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		
		ListView listAnswers = (ListView) findViewById(R.id.list_answers);
		// The adapter is also given the list view, and it is kept in a field so that
		// onActivityResult can send results to it.
		mAnswerAdapter = new AnswersSetAdapter(this, listAnswers);
		listAnswers.setAdapter(mAnswerAdapter);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_homework_answerset;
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

		default:
			break;
		}
	}

	/**
	 * Stops at the first question that has no answer and shows only that one toast. Question types
	 * not named in the switch pass without a check.
	 */
	private void doNext(){
		List<AQAPair> listQA = 
			HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
		int i = 0;
		for(AQAPair pair : listQA){
			// The counter goes up before the check, so the toast numbers are 1-based: an empty
			// first question gives "第1题".
			++i;
			AQAnswer answer = pair.answer;
			switch (answer.getType()) {
			case HomeworkContants.QUESTION_TYPE_CHOICE:
				// A choice question counts as answered when any one of A–D is true.
				if(answer.A == false
					&& answer.B == false
					&& answer.C == false
					&& answer.D == false){
					Toast.makeText(this, "请填写完整的答案，第"
						+ i + "题未设置答案！", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case HomeworkContants.QUESTION_TYPE_JUDGE:
				// -1 marks a judge question as not set; any other value passes.
				if(-1 == answer.correct){
					Toast.makeText(this, "请填写完整的答案，第"
						+ i + "题未设置答案！", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			case HomeworkContants.QUESTION_TYPE_FILLBLANK:
			case HomeworkContants.QUESTION_TYPE_ANSWER:
				ArrayList<String> paths = answer.answerBitmaps;
				// For fill-blank and free-answer questions, a null list and an empty list of
				// answer images both count as missing.
				if(null == paths || paths.size() == 0){
					Toast.makeText(this, "请填写完整的答案，第"
						+ i + "题未设置答案！", Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			}
		}
		// This is reached only after every pair has passed its check.
		Intent intent = new Intent(this, HomeworkSubmitActivity.class);
		startActivityForResult(intent, REQUEST_CODE_HOMEWORK_SUBMIT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, 
		int resultCode, Intent data) {
		// Only RESULT_OK closes this screen; any other result leaves the user here to change
		// answers.
		if (REQUEST_CODE_HOMEWORK_SUBMIT == requestCode) {
			// 布置作业成功，回到现有页面
			if(RESULT_OK == resultCode ){
				finish();
			}
		} else if(REQUEST_CODE_GET_PICTURE == requestCode){
			if(RESULT_OK == resultCode){
				// The result intent is read only on RESULT_OK.
				String filePath = data.getStringExtra(
					"EXTRA_PICTURE_FILE_PATH");
				mAnswerAdapter.OnPictureGetted(filePath);
			} 
		} else if(REQUEST_CODE_CROP_PICTURE == requestCode){
			if(RESULT_OK == resultCode){
				String localPath = data.getStringExtra(
					"EXTRA_CROPPED_FILE_PATH");
				mAnswerAdapter.OnPictureCrop(localPath);
			} 
		} else if(REQUEST_CODE_SELECT_PICTURE == requestCode){
			// The list refreshes after a picture is selected, whatever the result code.
			mAnswerAdapter.notifyDataSetChanged();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 注册提交结果广播接收
 		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
 				if (ACTION_HOMEWORK_RELEASED.equals(action)) {
					finish();
				} 
 				
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, 
			new IntentFilter(ACTION_HOMEWORK_RELEASED));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		
		super.onDestroy();
	}

}

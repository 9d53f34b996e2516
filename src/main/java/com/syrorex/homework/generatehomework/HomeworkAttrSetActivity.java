/*
 * Checks that every cut question has knowledge points and a type before moving on to the answer
 * screen. The adapter edits the questions held in HomeworkGenerateTempStorage, and
 * onActivityResult refreshes the list after a knowledge-point selection. Next runs checkData and
 * starts HomeworkAnswerSetActivity only if it passes. The ACTION_HOMEWORK_RELEASED local
 * broadcast, registered in onCreate and removed in onDestroy, closes this screen.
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

import java.util.ArrayList;
import java.util.List;

public class HomeworkAttrSetActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * onActivityResult matches this request code and refreshes the list for any result code.
	 */
	public static int REQUEST_CODE_KNOWLEDGE_POINT_SELECT = 0x0101;
	public static String EXTRA_QUESTION_POSITION = "EXTRA_QUESTION_POSITION";
	public static String EXTRA_QUESTION_KNOWLEDGES = "EXTRA_QUESTION_KNOWLEDGES";
	
	/** 提交学生作业成功时接收的广播 */
	private final static String ACTION_HOMEWORK_RELEASED = "ACTION_HOMEWORK_RELEASED";
	
	/** 题目属性设置adapter */
	private QuestionsAttrsAdapter mAdapter;
	
	/** 新建作业提交状态的广播 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_HOMEWORK_RELEASED.equals(action)) {
				finish();
			}
		}
	};
	
	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		
		ListView listQuestions = (ListView) findViewById(R.id.list_questions);
		
		mAdapter = new QuestionsAttrsAdapter(this, listQuestions);

		listQuestions.setAdapter(mAdapter);
		
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_homework_attrset;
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
			if(!doNext()){
				// 校验失败，原因已在校验时提示
				return;
			}
			break;

		default:
			break;
		}
	}

	/** @return boolean 是否校验通过*/
	private boolean doNext(){
		
		boolean bDataValid = checkData();
		if(!bDataValid){
			return false;
		}
		Intent intent = new Intent(this, HomeworkAnswerSetActivity.class);
		startActivity(intent);
		return true;
	}
	
	/** @return true : 必填项数据都输入完毕，可以跳转，方法内已经提示不可跳转原因 */
	private boolean checkData(){

		// A null list is rejected with a hint to cut the questions again. An empty list skips the
		// loop and passes.
		List<AQAPair> listQuestions =
			HomeworkGenerateTempStorage.getInstance().getmQuestionsDone();
		if(null == listQuestions){
			Toast.makeText(this, "无题目，请重新拍照切题。", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Questions are checked in list order, knowledge points before type. The first failure
		// shows a toast and stops, and the toast does not say which question failed.
		for(AQAPair pair : listQuestions){
			ArrayList<String> kplist = pair.question.getmKnowledgePoints();
			if(kplist == null
					|| kplist.size() == 0){
					Toast.makeText(this, "请设置题目知识点。", Toast.LENGTH_SHORT).show();
					return false;
			}
			// 类型为0表示未设置题目类型
			if(pair.question.getType() == 0){
				Toast.makeText(this, "请设置题目类型。", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册提交结果广播接收
 		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, 
			new IntentFilter(ACTION_HOMEWORK_RELEASED));
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, 
		int resultCode, Intent data) {
		// The adapter is null-checked because this callback may run before initView has set it.
		if(requestCode == REQUEST_CODE_KNOWLEDGE_POINT_SELECT){
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		} else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
}

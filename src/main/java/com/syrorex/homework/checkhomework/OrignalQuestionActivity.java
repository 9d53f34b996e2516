/*
 * Shows a question's original picture and its standard answer pictures, taken from the shared temp
 * storage. When the cache already holds the picture for the stored question, the screen draws at
 * once. Otherwise a worker thread downloads what is missing, hands it to the UI thread to fill the
 * cache, and then the screen draws. The exit button closes the screen.
 */
package com.syrorex.homework.checkhomework;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.Util;
import com.syrorex.network.respose.homework.TeacherQuestionDetailVo;
import com.syrorex.widget.PictureView;

import java.util.ArrayList;
import java.util.List;

public class OrignalQuestionActivity extends BaseActivity implements OnClickListener{
	private LinearLayout mLayoutQuestion;
	private LinearLayout mLayoutAnswer;
	@Override
	protected void findViewById() {
		mLayoutQuestion=(LinearLayout)findViewById(R.id.lt_orginal_question);
		mLayoutAnswer=(LinearLayout)findViewById(R.id.lt_answers);
	}

	@Override
	protected void initView() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		HomeworkCheckTempStorage tmpStorage=HomeworkCheckTempStorage.getInstance();
        // The stored detail is dereferenced here, so it must be set before this screen starts.
        TeacherQuestionDetailVo questionDetail=HomeworkCheckTempStorage.getInstance().getmQuestionDetailData();
        int cacheQuestionId=HomeworkCheckTempStorage.getInstance().mQuestionId;
        // Reuse needs both a matching id and a question picture. A cache that holds only answer
        // pictures still leads to a download.
        if(cacheQuestionId==questionDetail.getImgQuestionId()&&tmpStorage.mOrginalBmp!=null){
        	refreshViews();
        }else{
        	downLoadPictures();
        }
        
        this.findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_homework_orignalquestion;
	}

	private void downLoadPictures(){
		new Thread(){
			@Override
			public void run(){
				final HomeworkCheckTempStorage tmpStorage=HomeworkCheckTempStorage.getInstance();
				final TeacherQuestionDetailVo questionDetail=tmpStorage.getmQuestionDetailData();
				// Only the parts the cache lacks are fetched, and the network work stays off the
				// UI thread. When the question picture is already cached, orginalBmp stays null;
				// when the answers are already cached, answersList stays empty. The guarded copy
				// below never uses these values in those cases.
				final Bitmap orginalBmp = tmpStorage.mOrginalBmp==null ? Util.getbitmap(questionDetail.getImgUrl()) : null;
				final List<Bitmap> answersList = new ArrayList<Bitmap>();
				if(tmpStorage.mStandardAnswersList.size()==0){
					List<String> answers = questionDetail.getTeacherAnswers();
					for (String url : answers) {
						Bitmap bmp = Util.getbitmap(url);
						answersList.add(bmp);
					}
				}
				// The cache is filled on the UI thread, and only while it still holds the question
				// these pictures were fetched for; another screen or a new question may have come
				// meanwhile.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(tmpStorage.mQuestionId==questionDetail.getImgQuestionId()){
							if(tmpStorage.mOrginalBmp==null){
								tmpStorage.mOrginalBmp=orginalBmp;
							}
							if(tmpStorage.mStandardAnswersList.size()==0){
								tmpStorage.mStandardAnswersList.addAll(answersList);
							}
						}
						// Draws even when the id no longer matches and nothing was stored, so the
						// views show whatever the cache holds now.
						mRunnableRefresh.run();
					}});
			}
		}.start();
	}
	private void refreshViews(){
		HomeworkCheckTempStorage tmpStorage=HomeworkCheckTempStorage.getInstance();
		// The question picture goes in at index 0 of its layout. Each answer picture is appended
		// at the end of its layout, in list order.
		ImageView imageView= new PictureView(this,mLayoutQuestion,tmpStorage.mOrginalBmp);
		mLayoutQuestion.addView(imageView,0);
		for(Bitmap bmp:tmpStorage.mStandardAnswersList){
			ImageView answerView = new PictureView(this,mLayoutAnswer,bmp);
			int answerCount = mLayoutAnswer.getChildCount();
			mLayoutAnswer.addView(answerView, answerCount);
		}
	}
	private Runnable mRunnableRefresh=new Runnable(){

		@Override
		public void run() {
			refreshViews();
		}};
	private LayoutInflater mInflater;
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.exit){
			finish();
		}
	}
}

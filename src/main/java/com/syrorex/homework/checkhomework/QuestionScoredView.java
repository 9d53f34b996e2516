/*
 * Shows the current student's score on a button. Tapping the button, unless the view is in history
 * mode, shows the sibling lt_getscore layout and hides lt_scored, so the score pad takes this
 * view's place.
 */
package com.syrorex.homework.checkhomework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;

import com.syrorex.R;
import com.syrorex.network.respose.homework.StudentQuestionResult;

public class QuestionScoredView extends FrameLayout implements OnClickListener{
	public QuestionScoredView(Context context) {
		super(context);
	}

	public QuestionScoredView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionScoredView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Button mBtnScore;
	private boolean mIsHistory=false;
	
	public void setIsHistory(boolean value){
		mIsHistory=value;
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mBtnScore=(Button)findViewById(R.id.question_score);
		mBtnScore.setOnClickListener(this);
		
		// The score is read from storage only on attach. Later changes must go through
		// refreshScore.
		StudentQuestionResult result=HomeworkCheckTempStorage.getInstance().getmCurStudentResult();
		if(result!=null){
			int score=result.getStudentScore();
			refreshScore(score);
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(R.id.question_score==id){
			refresh2GetScoreView();
		}
		
	}
	
	private void refresh2GetScoreView(){
		if(!mIsHistory){
			// The parent view must contain both the lt_getscore and the lt_scored ids.
			View vtContainer=(View)getParent();
			vtContainer.findViewById(R.id.lt_getscore).setVisibility(View.VISIBLE);
			vtContainer.findViewById(R.id.lt_scored).setVisibility(View.GONE);
		}
	}
	
	public void refreshScore(int score){
		// The button is looked up only on attach, so a call made before then changes nothing.
		if(mBtnScore!=null){
			mBtnScore.setText(String.valueOf(score));
		}
		
	}
}

/*
 * Shows a pad of eleven score buttons, 0 to 10, and reports the tapped score to the hosting
 * activity. The buttons are looked up when the view is attached, so the layout must contain all
 * eleven ids as descendants. The activity context itself serves as the listener.
 */
package com.syrorex.homework.checkhomework;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.syrorex.R;

public class QuestionScoreGetView extends FrameLayout implements OnClickListener{
	
	public QuestionScoreGetView(Context context) {
		super(context);
	}

	public QuestionScoreGetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuestionScoreGetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	private OnScoreGetListener mScoreListener;
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		findViewById(R.id.btn_score_0).setOnClickListener(this);
		findViewById(R.id.btn_score_1).setOnClickListener(this);
		findViewById(R.id.btn_score_2).setOnClickListener(this);
		findViewById(R.id.btn_score_3).setOnClickListener(this);
		findViewById(R.id.btn_score_4).setOnClickListener(this);
		findViewById(R.id.btn_score_5).setOnClickListener(this);
		findViewById(R.id.btn_score_6).setOnClickListener(this);
		findViewById(R.id.btn_score_7).setOnClickListener(this);
		findViewById(R.id.btn_score_8).setOnClickListener(this);
		findViewById(R.id.btn_score_9).setOnClickListener(this);
		findViewById(R.id.btn_score_10).setOnClickListener(this);
		Context ctx=getContext();
		if(ctx instanceof Activity){
			// An Activity that does not implement OnScoreGetListener fails here with a
			// ClassCastException. A context that is not an Activity leaves the listener null.
			mScoreListener=(OnScoreGetListener)ctx;
		}
	}

	@Override
	public void onClick(View v) {
		// Each button maps to its own number. Any other view returns before the listener is
		// called, so the initial -1 never reaches it.
		int score=-1;
		switch(v.getId()){
		case R.id.btn_score_1:
			score=1;
			break;
		case R.id.btn_score_4:
			score=4;
			break;
		case R.id.btn_score_7:
			score=7;
			break;
		case R.id.btn_score_2:
			score=2;
			break;
		case R.id.btn_score_5:
			score=5;
			break;
		case R.id.btn_score_8:
			score=8;
			break;
		case R.id.btn_score_3:
			score=3;
			break;
		case R.id.btn_score_6:
			score=6;
			break;
		case R.id.btn_score_9:
			score=9;
			break;
		case R.id.btn_score_0:
			score=0;
			break;
		case R.id.btn_score_10:
			score=10;
			break;
		default:
			return;
		}
		
		mScoreListener.OnScoreGetted(score);
	}

	interface OnScoreGetListener{
		void OnScoreGetted(int score);
	}
	
}

/*
 * Shows a true/false question as two icons, one for right and one for wrong. The first click
 * slides the right icon left and the wrong icon right by a quarter of the icon's parent width.
 * Each animation's end then moves the icon's real bounds by a quarter of this view's width. The
 * clicked icon's matching mark pops up from below, the other mark is hidden, and the listener
 * receives "1" for right or "0" for wrong. A saved answer from initData makes layout passes show
 * its mark and place the icons shifted, without animating.
 */
package com.syrorex.homework.dohomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.syrorex.R;
import com.syrorex.widget.percent.PercentFrameLayout;

public class JudgementView extends PercentFrameLayout implements
		View.OnClickListener {

	/**
	 * 图标占总宽度的比例
	 */
	private static final float PROPORTION = 0.25f;

	// 答案为正确
	private static final int JUDGEMENT_RIGHT = 1;

	// 答案为错误
	private static final int JUDGEMENT_WRONG = 0;

	private ImageView ivJudgeRight;
	private ImageView ivJudgeWrong;

	private ImageView ivAnswerWrong;
	private ImageView ivAnswerRight;
	
	private OnAnswerBackListener listener;
	
	private boolean animationActed = false;

	/**
	 * -1 means unanswered; 1 shows the right mark, and any other value shows the wrong mark.
	 */
	private int answer = -1;

	public JudgementView(Context context) {
		super(context);
		initView();
	}

	public JudgementView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OnAnswerBackListener getListener() {
		return listener;
	}

	public void setListener(OnAnswerBackListener listener) {
		this.listener = listener;
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_judegment_question_layout, this);

		ivJudgeRight = (ImageView) findViewById(R.id.iv_judge_right);
		ivJudgeWrong = (ImageView) findViewById(R.id.iv_judge_wrong);
		ivAnswerRight = (ImageView) findViewById(R.id.iv_answer_right);
		ivAnswerWrong = (ImageView) findViewById(R.id.iv_answer_wrong);
		
		ivJudgeRight.setOnClickListener(this);
		ivJudgeWrong.setOnClickListener(this);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are laid out, and a saved answer reapplied, only on passes where this view's
		// own bounds changed.
		if (changed) {
			super.onLayout(changed, l, t, r, b);
			
			if (answer != -1) {
				animationActed = true;
				
				if (JUDGEMENT_RIGHT == answer) {
					ivAnswerRight.setVisibility(View.VISIBLE);
				} else {
					ivAnswerWrong.setVisibility(View.VISIBLE);
				}
				
				// No animation is attached on this path, so the icons are moved directly from the
				// positions super just gave them.
				layoutWrongIv();
				layoutRightIv();
			}
		}
	}
	
	private void layoutWrongIv() {
		int t = ivJudgeWrong.getTop();
		int w = ivJudgeWrong.getWidth();
		int h = ivJudgeWrong.getHeight();
		
		// Example: with this view 800 px wide, the wrong icon moves right by 200 px; its width and
		// height are kept.
		int l = ivJudgeWrong.getLeft() + (int) (PROPORTION * getWidth());
		ivJudgeWrong.layout(l, t, l + w, t + h);
	}
	
	private void layoutRightIv() {
		int t = ivJudgeRight.getTop();
		int w = ivJudgeRight.getWidth();
		int h = ivJudgeRight.getHeight();
		
		int l = ivJudgeRight.getLeft() - (int) (PROPORTION * getWidth());
		ivJudgeRight.layout(l, t, l + w, t + h);
	}

	public void initData(int answer) {
		this.answer = answer;
	}
	
	
	@Override
	public void onClick(View v) {
		// This runs before the switch, so a click that matches neither case still starts the
		// slide, but the listener is called only for the two icons.
		startJudgeIvAnimation();
		
		String[] answers = new String[1];
		
		switch (v.getId()) {
		case R.id.iv_judge_right:
			// The other mark is hidden so only the latest choice shows, since the user can click
			// again after the slide.
			ivAnswerWrong.setVisibility(View.GONE);
			ivAnswerRight.setVisibility(View.VISIBLE);
			
			popUpAnswerAnimation(ivAnswerRight);
			
			answers[0] = JUDGEMENT_RIGHT+"";
			
			// Called without a null check, so setListener must run before a click.
			listener.onAnswerBack(answers);
			
			break;

		case R.id.iv_judge_wrong:
			ivAnswerRight.setVisibility(View.GONE);
			ivAnswerWrong.setVisibility(View.VISIBLE);
			
			popUpAnswerAnimation(ivAnswerWrong);
			
			answers[0] = JUDGEMENT_WRONG+"";
			
			listener.onAnswerBack(answers);
			
			break;

		default:
			break;
		}
	}
	
	private void popUpAnswerAnimation(View view) {
		// 显示点击后的答案位置
		TranslateAnimation answerTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		// The mark rises from one of its own heights below its place over 300 ms.
		answerTransAnimation.setDuration(300);
		
		view.setVisibility(View.VISIBLE);
		view.startAnimation(answerTransAnimation);
	}
	
	private void setIvEnabled(boolean enable) {
		ivJudgeRight.setEnabled(enable);
		ivJudgeWrong.setEnabled(enable);
	}

	private void startRightAnimation() {
		TranslateAnimation judgeRightAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -PROPORTION,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		judgeRightAnimation.setDuration(300);
		// Fill-after holds the icon at its end offset until onAnimationEnd moves its real bounds.
		judgeRightAnimation.setFillAfter(true);
		judgeRightAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setIvEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setIvEnabled(true);
				
				int t = ivJudgeRight.getTop();
				int w = ivJudgeRight.getWidth();
				int h = ivJudgeRight.getHeight();

				// Geometry is read first and the animation is cleared before layout, so the held
				// offset is not drawn on top of the new bounds.
				ivJudgeRight.clearAnimation();
				int l = ivJudgeRight.getLeft()
						- (int) (PROPORTION * getWidth());
				
				ivJudgeRight.layout(l, t, l + w, t + h);
			}
		});

		ivJudgeRight.startAnimation(judgeRightAnimation);
	}

	private void startWrongAnimation() {
		TranslateAnimation judgeWrongAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, PROPORTION,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		judgeWrongAnimation.setDuration(300);
		judgeWrongAnimation.setFillAfter(true);
		judgeWrongAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setIvEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setIvEnabled(true);
				
				int t = ivJudgeWrong.getTop();
				int w = ivJudgeWrong.getWidth();
				int h = ivJudgeWrong.getHeight();

				ivJudgeWrong.clearAnimation();
				
				int l = ivJudgeWrong.getLeft() + (int) (PROPORTION * getWidth());
				
				ivJudgeWrong.layout(l, t, l + w, t + h);
			}
		});

		ivJudgeWrong.startAnimation(judgeWrongAnimation);
	}

	/**
	 * animation标志位，防止多次点击选项时animation重复执行
	 */
	private void startJudgeIvAnimation() {
		if (!animationActed) {
			// Set before the animations start, so a click arriving before they begin does not
			// start a second pair.
			animationActed = true;
			
			startRightAnimation();
			startWrongAnimation();
		}
	}

}

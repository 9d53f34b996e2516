/*
 * Shows a four-option choice question with the options in two rows, A/B and C/D. The first click
 * slides the A/B row left and the C/D row right by half their own widths, then commits that shift
 * with a real layout call so it stays after the animation is cleared. Each click selects one
 * option, pops up the answer button showing its letter, and reports the letter to the listener as
 * a one-element array. A saved answer given through initData makes each later layout pass redraw
 * the shifted rows and the answer directly, without animating.
 */
package com.syrorex.homework.dohomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrorex.R;
import com.syrorex.widget.percent.PercentFrameLayout;

public class ChoiceView extends PercentFrameLayout implements
		View.OnClickListener {
	
	/**
	 * 选项ab 选项cd占总宽度的比例
	 */
	private static final float PROPORTION = 0.5f;
	
	private LinearLayout llAB;
	private LinearLayout llCD;

	private Button btnChoiceA;
	private Button btnChoiceB;

	private Button btnChoiceC;
	private Button btnChoiceD;

	private Button btnAnswer;
	
	/**
	 * Guards the row slide so it runs at most once; it is set on the first click and by any layout
	 * pass that finds an answer.
	 */
	private boolean animationActed = false;
	
	private OnAnswerBackListener listener;
	
	/**
	 * Null means unanswered; a non-null value makes every layout redraw the rows in their shifted
	 * positions with this answer shown.
	 */
	private String answer;

	public ChoiceView(Context context) {
		super(context);
		initView();
	}

	public ChoiceView(Context context,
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
		LayoutInflater.from(getContext()).inflate(R.layout.view_choice_question_layout, this);
		
		llAB = (LinearLayout) findViewById(R.id.ll_ab);
		llCD = (LinearLayout) findViewById(R.id.ll_cd);
		
		
		btnAnswer = (Button) findViewById(R.id.btn_answer);
		btnChoiceA = (Button) findViewById(R.id.btn_choice_a);
		btnChoiceB = (Button) findViewById(R.id.btn_choice_b);
		btnChoiceC = (Button) findViewById(R.id.btn_choice_c);
		btnChoiceD = (Button) findViewById(R.id.btn_choice_d);
		
		btnChoiceA.setOnClickListener(this);
		btnChoiceB.setOnClickListener(this);
		btnChoiceC.setOnClickListener(this);
		btnChoiceD.setOnClickListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Super places the rows at their default positions on every pass, so the shift after it
		// is applied once per pass instead of piling up.
		super.onLayout(changed, l, t, r, b);
		
		// 无论何时重绘，只要答案不为空就要显示伸缩过后的ab cd,以及相应的答案
		if (answer != null) {
			// Marks the slide as done so a click after a saved answer is restored does not slide
			// the rows a second time from their already shifted spots.
			animationActed = true;
			layoutAB();
			layoutCD();
			btnAnswer.setVisibility(View.VISIBLE);
			btnAnswer.setText(answer);
		}
	}
	
	public void initData(String answer) {
		this.answer = answer;
	}

	/**
	 * 选项上的点击事件
	 */
	@Override
	public void onClick(View v) {
		startButtonAnimation();
		
		// Cleared first so a click from a view whose id matches none of the four cases shows and
		// reports an empty string.
		answer = "";
		
		// Only the option picked last stays selected.
		btnChoiceA.setSelected(false);
		btnChoiceB.setSelected(false);
		btnChoiceC.setSelected(false);
		btnChoiceD.setSelected(false);
		
		switch (v.getId()) {
		case R.id.btn_choice_a:
			answer = "A";
			btnChoiceA.setSelected(true);
			break;
			
		case R.id.btn_choice_b:
			answer = "B";
			btnChoiceB.setSelected(true);
			break;
			
		case R.id.btn_choice_c:
			answer = "C";
			btnChoiceC.setSelected(true);
			break;
			
		case R.id.btn_choice_d:
			answer = "D";
			btnChoiceD.setSelected(true);
			break;

		default:
			break;
		}
		
		// 显示点击后的答案位置及填充答案
		startAnswerAnimation(answer);
		
		String [] answers = new String [] {answer};
		
		// Called without a null check, so setListener must run before the first click.
		listener.onAnswerBack(answers);
	}
	
	private void startAnswerAnimation(String answer) {
		// 显示点击后的答案位置
		TranslateAnimation answerTransAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		// The answer button rises from one of its own heights below its place back to its place
		// over 300 ms.
		answerTransAnimation.setDuration(300);
		
		btnAnswer.setVisibility(View.VISIBLE);
		btnAnswer.startAnimation(answerTransAnimation);
		
		btnAnswer.setText(answer);
	}
	
	private void setButtonsEnabled(boolean enable) {
		btnChoiceA.setEnabled(enable);
		btnChoiceB.setEnabled(enable);
		btnChoiceC.setEnabled(enable);
		btnChoiceD.setEnabled(enable);
	}
	
	
	private void startABAnimation() {
		TranslateAnimation choiceTransAnimation_AB = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -PROPORTION, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		choiceTransAnimation_AB.setDuration(300);
		// Fill-after keeps the row drawn at its end offset until onAnimationEnd moves its real
		// bounds there.
		choiceTransAnimation_AB.setFillAfter(true);
		choiceTransAnimation_AB.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// Options stay disabled during the slide, so taps cannot land while the drawn and
				// real positions differ.
				setButtonsEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// 重置button可点击状态
				setButtonsEnabled(true);
				// 触发左伸缩
				layoutAB();
			}
		});
		
		llAB.startAnimation(choiceTransAnimation_AB);
	}
	
	private void startCDAnimation() {
		TranslateAnimation choiceTransAnimation_CD = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, PROPORTION, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		choiceTransAnimation_CD.setDuration(300);
		choiceTransAnimation_CD.setFillAfter(true);
		choiceTransAnimation_CD.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				setButtonsEnabled(false);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// un-fill after便会立刻返回上一个画面，为了保证动画后的效果，需要手动layout一次
				layoutCD();
				// 重置button可点击状态
				setButtonsEnabled(true);
			}
		});
		
		llCD.startAnimation(choiceTransAnimation_CD);
	}
	
	/**
	 * ab cd缩进屏幕
	 */
	private void startButtonAnimation() {
		if (!animationActed) {
			// Both rows start together and share the same 300 ms duration.
			startABAnimation();
			startCDAnimation();
			
			animationActed = true;
		}
	}
	
	
	/**
	 * 触发左移
	 */
	private void layoutAB() {
		int t = llAB.getTop();
		int w = llAB.getWidth();
		int h = llAB.getHeight();
		
		// The animation is cleared before the move so the fill-after offset is not drawn on top of
		// the new bounds, which would shift the row twice.
		llAB.clearAnimation();
		// Example: a row 400 px wide with left 0 gets bounds from -200 to 200; its width and
		// height are kept.
		int l = llAB.getLeft() - (int) (PROPORTION * llAB.getWidth());
		
		llAB.layout(l, t, l + w, t + h);
	}
	
	
	/**
	 * 触发右移
	 */
	private void layoutCD() {
		int t = llCD.getTop();
		int w = llCD.getWidth();
		int h = llCD.getHeight();
		
		llCD.clearAnimation();
		// Mirror of layoutAB: a row 400 px wide with left 0 gets bounds from 200 to 600.
		int l = llCD.getLeft() + (int) (PROPORTION * llCD.getWidth());
		llCD.layout(l, t, l + w, t + h);
	}

}

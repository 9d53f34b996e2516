/*
 * Holds the controls of a writing question: a take-picture image button plus finish and
 * add-picture buttons, all inflated from one layout. The view handles no clicks itself; the host
 * wires each button through its setter. This works any time after construction because the buttons
 * are looked up in the constructor.
 */
package com.syrorex.homework.dohomework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.syrorex.R;
import com.syrorex.widget.percent.PercentFrameLayout;

/**
 * 注意：
 * 
 * 对于写类型的题，处理还是写题业务的处理，使用这个view在场景上不能满足
 * 	  但是请不要简单的把这个view删除，可以参考choiceview和JudgeView对其进行处理
 *
 */
public class WriteQuestionView extends PercentFrameLayout {
	
	private ImageButton ibTakePicture;
	
	private Button btnFinish;
	
	private Button btnAddPicture;
	
	private OnAnswerBackListener listener;


	public OnAnswerBackListener getListener() {
		return listener;
	}

	public void setListener(OnAnswerBackListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Only the attribute-taking constructor exists, so the view is built from XML or with explicit
	 * attributes.
	 */
	public WriteQuestionView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_write_question_layout, this);
		
		ibTakePicture = (ImageButton) findViewById(R.id.ib_take_picture);
		btnFinish = (Button) findViewById(R.id.btn_finish);
		btnAddPicture = (Button) findViewById(R.id.btn_add_picture);
	}
	
	public void initData(String [] answer) {
		
	}
	
	/**
	 * Replaces any listener set earlier on the take-picture button; the finish and add-picture
	 * setters below work the same way.
	 */
	public void setTakePicBtnClickListener(View.OnClickListener listener) {
		ibTakePicture.setOnClickListener(listener);
	}
	
	
	public void setTakeBtnFinishClickListener(View.OnClickListener listener) {
		btnFinish.setOnClickListener(listener);
	}
	
	public void setTakeBtnAddPictureClickListener(View.OnClickListener listener) {
		btnAddPicture.setOnClickListener(listener);
	}
	
}

/*
 * Answer screen for a choice question: ChoiceView reports a pick through onAnswerBack, which
 * passes it to the listener with this fragment's index, and any saved answer is pushed back into
 * the view during setup.
 */
package com.syrorex.homework.dohomework.fragment;

import android.os.Bundle;

import com.syrorex.R;
import com.syrorex.homework.dohomework.view.ChoiceView;
import com.syrorex.homework.dohomework.view.OnAnswerBackListener;

public class ChoiceQuestionFragment extends BaseQuestionFragment implements OnAnswerBackListener{

	private ChoiceView choiceView;
	@Override
	public void onAnswerBack(String[] answers) {
		listener.onFragmentResult(index, answers, true);
	}

	@Override
	protected void initView() {
		super.initView();
		choiceView = (ChoiceView) rootView.findViewById(R.id.choice_view);
		choiceView.setListener(this);
		recoverView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void recoverView() {
		if(answers!=null){
			// Only the first entry is used, since a choice answer holds a single value.
			choiceView.initData(answers[0]);
		}
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.fragment_choice_answer;
	}
}

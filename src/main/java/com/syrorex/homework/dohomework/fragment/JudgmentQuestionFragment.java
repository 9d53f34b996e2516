/*
 * Answer screen for a true-or-false question: JudgementView reports the choice through
 * onAnswerBack, which passes it to the listener with this fragment's index, and a saved answer
 * restores the view.
 */
package com.syrorex.homework.dohomework.fragment;

import com.syrorex.R;
import com.syrorex.homework.dohomework.view.JudgementView;
import com.syrorex.homework.dohomework.view.OnAnswerBackListener;

public class JudgmentQuestionFragment extends BaseQuestionFragment implements OnAnswerBackListener{

	private JudgementView judgementView;

	@Override
	public void onAnswerBack(String[] answers) {
		listener.onFragmentResult(index, answers, true);
	}
	
	@Override
	protected void initView() {
		super.initView();
		judgementView = (JudgementView) rootView.findViewById(R.id.judgement_view);
		judgementView.setListener(this);
		recoverView();
	}
	
	@Override
	public void recoverView() {
		// The saved answer must be an integer string, or Integer.parseInt throws
		// NumberFormatException.
		if(answers != null)
			judgementView.initData(Integer.parseInt(answers[0]));
	}
	
	@Override
	protected int getContentLayout() {
		return R.layout.fragment_judgement_answer;
	}
}

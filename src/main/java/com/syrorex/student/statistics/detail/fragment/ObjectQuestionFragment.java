/*
 * Page for judge and choice questions. It hides the recommended-answer button and fills the
 * StudentShowAnswerView with the question type, the student's answers and the standard answers.
 */
package com.syrorex.student.statistics.detail.fragment;

import android.view.View;

import com.syrorex.R;
import com.syrorex.student.statistics.detail.StudentShowAnswerView;

public class ObjectQuestionFragment extends CheckedQuestionFragment {

    private StudentShowAnswerView answerView;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_student_show_object_question_answer;
    }

    @Override
    protected void initView() {
        super.initView();
        answerView = (StudentShowAnswerView) rootView.findViewById(R.id.view_answer);
        answerView.findViewById(R.id.btn_answer_recommand).setVisibility(View.GONE);
        // setData reads index 0 of both arrays, so both must be set with at least one entry before
        // the views are built.
        answerView.setData(questionType, answers, teacherAnswers);
    }

    /**
     * 恢复当前view
     */
    public void recoverView() {

    }
}

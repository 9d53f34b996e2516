/*
 * A row of answer buttons: my answer, the standard answer and a recommended answer. A click is
 * turned into one of the ANSWER_SELECT_TYPE_* codes and passed to the listener. setData fills the
 * button texts and colors my answer by whether it matches the standard one.
 */
package com.syrorex.student.statistics.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrorex.R;
import com.syrorex.student.statistics.detail.fragment.OnAnswerSelectListener;
import com.syrorex.student.statistics.entry.StudentQuestionVo;

public class StudentShowAnswerView extends LinearLayout implements View.OnClickListener {

    private Button btnAnswerMine;
    private Button btnAnswerStandard;
    private Button btnAnswerRecommand;
    /**
     * May stay null; clicks then change nothing.
     */
    private OnAnswerSelectListener mListener;// 用户的选择

    public StudentShowAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StudentShowAnswerView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated with this view as the root, so the buttons become its children and the lookups
        // below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_student_show_answer_layout,
                StudentShowAnswerView.this);
        btnAnswerMine = (Button) findViewById(R.id.btn_answer_mine);
        btnAnswerStandard = (Button) findViewById(R.id.btn_answer_standard);
        btnAnswerRecommand = (Button) findViewById(R.id.btn_answer_recommand);
        btnAnswerMine.setOnClickListener(this);
        btnAnswerStandard.setOnClickListener(this);
        btnAnswerRecommand.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int selectType = 0;
        switch (v.getId()) {
            case R.id.btn_answer_mine:
                selectType = OnAnswerSelectListener.ANSWER_SELECT_TYPE_MINE;
                break;
            case R.id.btn_answer_standard:
                selectType = OnAnswerSelectListener.ANSWER_SELECT_TYPE_STANDARD;
                break;
            case R.id.btn_answer_recommand:
                selectType = OnAnswerSelectListener.ANSWER_SELECT_TYPE_RECOMMAND;
                break;
            // Any id other than the three buttons returns early, so the listener never receives
            // the initial value 0.
            default:
                return;
        }
        if (mListener != null) {
            mListener.onAnswerSelected(selectType);
        }
    }

    /**
     * 设置数据
     * 
     * @param questionType
     * @param myanswers
     * @param standardanswers
     */
    public void setData(int questionType, String[] myanswers, String[] standardanswers) {
        // TODO 目前只考虑答案只有一个的情况
        String myanswer;
        String standardanswer;
        // For judge questions, a first entry of "0" shows X and any other value shows √. For
        // example, mine {"1"} and standard {"0"} give √ against X, so my button turns the
        // wrong-answer color.
        if (StudentQuestionVo.TYPE_JUDGE_QUESTION == questionType) {
            // 判断答案
            if (myanswers[0].equals("0")) {
                myanswer = "X";
            } else {
                myanswer = "√";
            }
            if (standardanswers[0].equals("0")) {
                standardanswer = "X";
            } else {
                standardanswer = "√";
            }

        } else {
            // Other types show the first entry of each array as it is. Extra entries are ignored,
            // and both arrays need at least one entry.
            myanswer = myanswers[0];
            standardanswer = standardanswers[0];

        }
        btnAnswerMine.setText("我的答案:" + myanswer);
        btnAnswerStandard.setText("标准答案:" + standardanswer);
        // The match is tested on the display strings, so for judge questions any two values other
        // than "0" count as equal.
        if (myanswer.equals(standardanswer)) {
            btnAnswerMine.setBackgroundColor(getResources().getColor(R.color.common_green));
        } else {
            btnAnswerMine.setBackgroundColor(getResources().getColor(R.color.answer_wrong_color));
        }
        // The standard button is gray whatever the result.
        btnAnswerStandard.setBackgroundColor(getResources().getColor(R.color.gray));
    }

    public void setListener(OnAnswerSelectListener listener) {
        this.mListener = listener;
        // Registering a listener fires ANSWER_SELECT_TYPE_MINE at once, so the new listener starts
        // with my answer selected without any click.
        if (mListener != null) {
            mListener.onAnswerSelected(OnAnswerSelectListener.ANSWER_SELECT_TYPE_MINE);
        }
    }
}

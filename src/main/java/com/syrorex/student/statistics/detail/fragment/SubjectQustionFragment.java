/*
 * Page for subjective questions whose answers are image URLs. A radio group switches the scroll
 * area between three panes: the student's answer with the question image and score, the standard
 * answers, and the teacher-recommended results. Each pane is inflated and filled with Glide-loaded
 * PictureViews the first time it is chosen, then kept in a field. A Runnable run through
 * runOnUiThread swaps the chosen pane into the ScrollView. The score, score line and recommended
 * badge appear only on the student's pane.
 */
package com.syrorex.student.statistics.detail.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrorex.R;
import com.syrorex.widget.PictureView;

import java.util.ArrayList;

public class SubjectQustionFragment extends CheckedQuestionFragment

{

    // ============UI相关======================
    private ScrollView mSvContent;
    private LinearLayout mAnswerLtMine = null;
    private LinearLayout mAnswerLtStandard = null;
    /**
     * Holds at most one layout, because it is filled only while empty. That keeps the ScrollView
     * at a single child when the recommend runnable adds every entry.
     */
    private ArrayList<LinearLayout> mAnswerLtsRecommand = new ArrayList<LinearLayout>();
    private LayoutInflater mInflater;
    private RadioGroup rgAnswer;
    private TextView tvScore;
    private ImageView ivRecommanded;
    private ImageView ivScoreLine;
    private int scores;
    /**
     * A value of 1 shows the recommended badge on the student's pane; any other value hides it.
     */
    private int isTeacherRecommended;

    /**
     * One array of image URLs per recommended result, shown in order under numbered headers.
     */
    private String[][] teacherLikeOtherResults;

    public String[][] getTeacherLikeOtherResults() {
        return teacherLikeOtherResults;
    }

    public void setTeacherLikeOtherResults(String[][] teacherLikeOtherResults) {
        this.teacherLikeOtherResults = teacherLikeOtherResults;
    }

    /**
     * Each runnable clears the ScrollView before adding, since a ScrollView takes only one direct
     * child. The layouts stay in their fields, so switching back reuses them without reloading the
     * images.
     */
    private Runnable mRunnableShowAnswerMine = new Runnable() {

        @Override
        public void run() {
            mSvContent.removeAllViews();
            mSvContent.addView(mAnswerLtMine);
        }
    };
    private Runnable mRunnableShowAnswerStandard = new Runnable() {

        @Override
        public void run() {
            mSvContent.removeAllViews();
            mSvContent.addView(mAnswerLtStandard);
        }
    };
    private Runnable mRunnableShowAnswerRecommand = new Runnable() {

        @Override
        public void run() {
            mSvContent.removeAllViews();

            for (LinearLayout lt : mAnswerLtsRecommand) {
                mSvContent.addView(lt);
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSvContent = (ScrollView) rootView.findViewById(R.id.sv_content);
        rgAnswer = (RadioGroup) rootView.findViewById(R.id.rg_answer);
        tvScore = (TextView) rootView.findViewById(R.id.tv_score);
        ivRecommanded = (ImageView) rootView.findViewById(R.id.iv_recommanded);
        ivScoreLine = (ImageView) rootView.findViewById(R.id.iv_score_line);
        // Checked ids are the btn_answer_* ids of this layout's radio buttons; any other id
        // changes nothing.
        rgAnswer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_answer_mine:
                        showAnswerMine();
                        break;
                    case R.id.btn_answer_standard:
                        showAnswerStandard();
                        break;
                    case R.id.btn_answer_recommand:
                        showAnswerRecommand();
                        break;

                    default:
                        break;
                }

            }

        });
        // The student's pane is shown first, whatever the radio group has checked.
        showAnswerMine();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_student_show_subject_question_answer_;
    }

    public void setScore(int score) {
        this.scores = score;

    }

    public void setIsTeacherRecommended(int isTeacherRecommended) {
        this.isTeacherRecommended = isTeacherRecommended;

    }

    private void dismissUnusedView() {
        tvScore.setVisibility(View.GONE);
        ivRecommanded.setVisibility(View.GONE);
        ivScoreLine.setVisibility(View.GONE);
    }

    private void showUsedView() {
        tvScore.setVisibility(View.VISIBLE);
        tvScore.setText(scores + "");
        ivScoreLine.setVisibility(View.VISIBLE);
        // Only the student's pane shows the score and score line; the other two panes hide them
        // again through dismissUnusedView.
        if (1 == isTeacherRecommended) {
            ivRecommanded.setVisibility(View.VISIBLE);
        } else {
            ivRecommanded.setVisibility(View.GONE);
        }
    }

    private void showAnswerMine() {
        showUsedView();

            // Built once; later calls only swap the cached layout back in.
            if (mAnswerLtMine == null) {
                // The inflater gets mSvContent only for layout params and does not attach the
                // layout; the runnable attaches it.
                mAnswerLtMine = (LinearLayout) mInflater.inflate(
                        R.layout.homework_answer_with_question, mSvContent, false);
                mSvContent.removeAllViews();
                // The question image goes first, then one PictureView for each answer URL, each
                // loaded by Glide into its view.
                mAnswerLtMine.addView(ivQuestion);
                for (String url : answers) {
                    PictureView pvAnswer = new PictureView(getActivity());
                    Glide.with(this).load(url).into(pvAnswer);
                    mAnswerLtMine.addView(pvAnswer);
                }
                // runOnUiThread runs the task at once when called on the UI thread, as it is from
                // the radio listener.
                getActivity().runOnUiThread(mRunnableShowAnswerMine);
            } else {
                getActivity().runOnUiThread(mRunnableShowAnswerMine);
            }
    }

    private void showAnswerStandard() {
        dismissUnusedView();
            if (mAnswerLtStandard == null) {
                mAnswerLtStandard = (LinearLayout) mInflater.inflate(
                        R.layout.homework_answer_with_title, mSvContent, false);
                // Each standard answer URL gets its own header and picture, so two URLs give
                // header, picture, header, picture.
                for (String url : teacherAnswers) {
                    TextView tv = new TextView(getActivity());
                    tv.setTextColor(getResources().getColor(R.color.common_btn_normal));
                    tv.setTextSize(20);
                    tv.setText(R.string.homework_tip_answer_standard);
                    mAnswerLtStandard.addView(tv);
                    PictureView pvAnswer = new PictureView(getActivity());
                    Glide.with(this).load(url).into(pvAnswer);
                    mAnswerLtStandard.addView(pvAnswer, mAnswerLtStandard.getChildCount());
                }
                getActivity().runOnUiThread(mRunnableShowAnswerStandard);
            } else {
                getActivity().runOnUiThread(mRunnableShowAnswerStandard);
            }
    }

    private void showAnswerRecommand() {
        dismissUnusedView();
            // An empty list means the recommended pane has not been built yet.
            if (mAnswerLtsRecommand.size() == 0) {

                LinearLayout lt = (LinearLayout) mInflater.inflate(
                        R.layout.homework_answer_with_title, mSvContent, false);
                int index = 0;
                for (String[] answer : teacherLikeOtherResults) {
                    // The counter rises before the header is written, so numbering starts at 1.
                    // For example, two results with 2 and 1 URLs give header 1, two pictures,
                    // header 2 and one picture, all in one layout.
                    index++;

                    TextView tv = new TextView(getActivity());
                    tv.setTextColor(getResources().getColor(R.color.common_btn_normal));
                    tv.setTextSize(20);
                    tv.setText("推荐答案" + index + "：");
                    lt.addView(tv);
                    for (String url : answer) {
                        PictureView pvAnswer = new PictureView(getActivity());
                        Glide.with(this).load(url).into(pvAnswer);
                        lt.addView(pvAnswer, lt.getChildCount());
                    }
                }
                // Appended to the empty list, making it the single cached layout.
                mAnswerLtsRecommand.add(mAnswerLtsRecommand.size(), lt);
                getActivity().runOnUiThread(mRunnableShowAnswerRecommand);
            } else {
                getActivity().runOnUiThread(mRunnableShowAnswerRecommand);
            }
    }

    /**
     * 恢复当前view
     */
    public void recoverView() {

    }

}

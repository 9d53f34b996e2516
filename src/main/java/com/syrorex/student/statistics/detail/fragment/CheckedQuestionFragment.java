/*
 * Base for the checked-question pages. It adds the standard answers and an answer-stats value to
 * BaseQuestionFragment, plus a check of the student's answers against the standard ones.
 */
package com.syrorex.student.statistics.detail.fragment;

import com.syrorex.homework.dohomework.fragment.BaseQuestionFragment;

public abstract class CheckedQuestionFragment extends BaseQuestionFragment {

    /**
     * 标准答案
     */
    protected String[] teacherAnswers;
    /**
     * 作答情况统计
     */
    protected int resultStats;


    public int getResultStats() {
        return resultStats;
    }

    public void setResultStats(int resultStats) {
        this.resultStats = resultStats;
    }

    public String[] getTeacherAnswers() {
        return teacherAnswers;
    }

    public void setTeacherAnswers(String[] teacherAnswers) {
        this.teacherAnswers = teacherAnswers;
    }

    /**
     * True only when both arrays exist, have the same length and match entry by entry, checked
     * from the last index. For example, {"A","B"} against {"A","C"} fails at index 1, while two
     * empty arrays count as right.
     */
    protected boolean isAnswerRight() {
        boolean isAnswerRight = false;
        if (answers != null && teacherAnswers != null && answers.length == teacherAnswers.length)
        {
            isAnswerRight = true;
            for (int i = answers.length - 1; i >= 0; i--) {
                if (!answers[i].equals(teacherAnswers[i])) {
                    isAnswerRight = false;
                    break;
                }
            }
        }
        return isAnswerRight;
    }
}

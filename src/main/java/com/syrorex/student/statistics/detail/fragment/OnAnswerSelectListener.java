/*
 * Callback for which answer the user picked, passing code 1, 2 or 3 to onAnswerSelected.
 */
package com.syrorex.student.statistics.detail.fragment;

public interface OnAnswerSelectListener {
    /**
     * 选择我的答案
     */
    public static final int ANSWER_SELECT_TYPE_MINE = 1;
    /**
     * 选择标准答案
     */
    public static final int ANSWER_SELECT_TYPE_STANDARD = 2;
    /**
     * 选择推荐答案
     */
    public static final int ANSWER_SELECT_TYPE_RECOMMAND = 3;

    public void onAnswerSelected(int selectType);
}

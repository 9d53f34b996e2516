package com.syrorex.homework.dohomework;

/**
 * 
 * @desc [ 监听回答结果，回调传递到activity用来提交结果 ]
 */
public interface OnFragmentResultListener {

	/**
	 * 回调传递到activity用来提交答案
	 * @param questionIndex 题目index
	 * @param answer 答案
	 * @param isSkip 是否需要自动跳转
	 */
	void onFragmentResult(int questionIndex, String[] answer, boolean isSkip);

}

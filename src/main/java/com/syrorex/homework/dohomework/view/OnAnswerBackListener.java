/*
 * Callback through which question views report the chosen answer strings.
 */
package com.syrorex.homework.dohomework.view;

/**
 * 作答返回的接口
 *
 */
public interface OnAnswerBackListener {
	
	public void onAnswerBack(String[] answer);

}

package com.syrorex.homework.data;

/**
 * Type codes 1 to 4 of a question and of its answer.
 */
public class HomeworkContants {
	public static final int QUESTION_TYPE_CHOICE = 1;
	public static final int QUESTION_TYPE_JUDGE = 2;
	public static final int QUESTION_TYPE_FILLBLANK = 3;
	public static final int QUESTION_TYPE_ANSWER = 4;
	

}

/*
 * Describes one question: a type that matches one of the four TYPE constants, an image URL, an
 * order index and an id.
 */
package com.syrorex.homework.dohomework.bean;

import java.io.Serializable;

public class StudentQuestionVo implements Serializable{

	private static final long serialVersionUID = 8431251476844663240L;
	
	public static final int TYPE_CHOICE_QUESTION = 1;//选择
	public static final int TYPE_JUDGE_QUESTION = 2;//判断
	public static final int TYPE_BLANK_QUESTION = 3;//填空
	public static final int TYPE_ANSWER_QUESTION = 4;//问答

	public int questionType;//问题类型
	public String imgUrl;//图片地址
	public int orderIndex;//问题序数
	public int imgQuestionId;//问题id
}

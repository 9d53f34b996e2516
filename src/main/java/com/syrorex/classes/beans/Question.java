/*
 * Serializable record of one question's id, its position in the homework and its score rate.
 */
package com.syrorex.classes.beans;

import java.io.Serializable;

/**
 * 题目正确率
 * 
 */
public class Question implements Serializable {
	private static final long serialVersionUID = 1939950126779755996L;
	public String imgQuestionId;
	public int orderIndex;
	public float scoreRate;

}

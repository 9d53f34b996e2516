/*
 * Serializable group made of an integer rate range, a display label and the Question records that
 * belong to it.
 */
package com.syrorex.classes.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 题目正确率
 * 
 */
public class QuestionScoreRateDistribution implements Serializable {
	
	private static final long serialVersionUID = 7253814269757158774L;
	public int maxRate;
	public int minRate;
	public String label;
	public List<Question> questions;

}

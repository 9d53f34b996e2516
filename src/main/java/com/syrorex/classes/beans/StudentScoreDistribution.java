/*
 * Serializable score band made of an integer maximum and minimum score, a percent value and a
 * display label.
 */
package com.syrorex.classes.beans;

import java.io.Serializable;

/**
 * 学生分数分布
 * 
 */
public class StudentScoreDistribution implements Serializable {
	
	private static final long serialVersionUID = -3722993555915833514L;
	public int maxScore;
	public int minScore;
	public int percent;
	public String label;

}

/*
 * Serializable record of one student's id, name, integer score and rank.
 */
package com.syrorex.classes.beans;

import java.io.Serializable;

/**
 * 学生分数
 * 
 */
public class StudentScore implements Serializable {
	private static final long serialVersionUID = -6677178398725791998L;
	public String userId;
	public String name;
	public int score;
	public int rank;
}

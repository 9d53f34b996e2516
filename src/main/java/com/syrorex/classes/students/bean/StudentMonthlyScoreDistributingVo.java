/*
 * One month's student and average score, time and axis label.
 */
package com.syrorex.classes.students.bean;

public class StudentMonthlyScoreDistributingVo {
	public int studentScore;
	public int averageScore;
	public String createTime;
	public String label;
}

/*
 * One homework's student and average score, id, time and axis label.
 */
package com.syrorex.classes.students.bean;

public class StudentSingleScoreDistributingVo {
	public int studentScore;
	public int averageScore;
	public String imgHomeworkId;
	public String createTime;
	public String label;
}

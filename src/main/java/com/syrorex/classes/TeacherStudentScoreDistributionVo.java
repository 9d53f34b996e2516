/*
 * Holds four public fields: a label, maxScore as text, minScore as int, and a percentage.
 */
package com.syrorex.classes;

public class TeacherStudentScoreDistributionVo {

	public String label;
	public String maxScore;
	public int minScore;
	public float percent;

}

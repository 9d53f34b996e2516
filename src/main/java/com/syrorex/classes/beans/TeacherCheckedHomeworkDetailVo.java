/*
 * Serializable summary of a checked homework: its ids, title, total score and head count, plus
 * lists of per-student scores, score bands and question score-rate groups built from the other
 * bean types.
 */
package com.syrorex.classes.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 已批改完成的作业
 * 
 * 
 */
public class TeacherCheckedHomeworkDetailVo implements Serializable {
	
	private static final long serialVersionUID = 7285347581418826174L;
	public String imgHomeworkId;
	public String classId;
	public String homeworkTitle;
	public int totalScore;
	public int totalCount;// 当前总人数
	public List<StudentScore> studentScores;
	public List<StudentScoreDistribution> studentScoreDistributions;
	public List<QuestionScoreRateDistribution> questionScoreRateDistributions;

}

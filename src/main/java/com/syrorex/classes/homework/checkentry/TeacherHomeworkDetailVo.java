/*
 * Holds one homework's check details from the detail response: ids, times, submit and student
 * counts, and the objective and subjective question lists.
 */
package com.syrorex.classes.homework.checkentry;

import com.syrorex.classes.homework.checkentry.beans.QuestionVo;

import java.util.List;

/**
 * 作业详情的bean classId-班级id
 */
public class TeacherHomeworkDetailVo {

	public String classId;
	public String createTime;
	public int checkStatus;
	public String deadline;
	public String homeworkTitle;
	public String imgHomeworkId;
	public int studentCount;
	public int submitCount;
	public List<QuestionVo> objectiveQuestions;
	public List<QuestionVo> subjectiveQuestions;
}

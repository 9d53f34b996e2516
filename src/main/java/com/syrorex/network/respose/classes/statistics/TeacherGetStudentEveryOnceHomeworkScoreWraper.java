/*
 * Pairs one student's name and maxId with that student's list of single-score entries.
 */
package com.syrorex.network.respose.classes.statistics;

import com.syrorex.classes.students.bean.StudentSingleScoreDistributingVo;

import java.util.List;

public class TeacherGetStudentEveryOnceHomeworkScoreWraper {
	/**
	 * 格式为yyyyMM形式
	 * */
	public String maxId;
	public String studentName;
	/**
	 * The list is null until assigned and may be empty.
	 */
	public List<StudentSingleScoreDistributingVo> studentScoreDistributingVos;

}

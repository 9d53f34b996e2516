/*
 * Plain holder with public fields and no methods; studentName starts null while the score list
 * starts empty.
 */
package com.syrorex.network.service.classes.statistics;

import com.syrorex.classes.students.bean.StudentMonthlyScoreDistributingVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of TeacherGetStudentMonthlyHomeworkScoreResponse: one student's monthly scores.
 */
public class TeacherGetStudentScoreDistributingVosWrapper {

	/**
	 * Has no default, so it is null until assigned.
	 */
	public String studentName;

	/**
	 * 每月一项；调用方直接取 size()，所以默认是空列表
	 */
	public List<StudentMonthlyScoreDistributingVo> studentScoreDistributingVos =
			new ArrayList<StudentMonthlyScoreDistributingVo>();
}

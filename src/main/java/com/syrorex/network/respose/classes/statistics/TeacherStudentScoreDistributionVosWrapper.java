/*
 * Holds a list of TeacherStudentScoreDistributionVo entries, null until assigned.
 */
package com.syrorex.network.respose.classes.statistics;

import com.syrorex.classes.TeacherStudentScoreDistributionVo;

import java.util.List;

public class TeacherStudentScoreDistributionVosWrapper {
	public List<TeacherStudentScoreDistributionVo> teacherStudentScoreDistributionVos;
}

/*
 * Reply carrying Response plus a TeacherStudentScoreDistributionVosWrapper in data.
 */
package com.syrorex.network.respose.classes.statistics;

import com.syrorex.network.respose.Response;

public class TeacherGetClassMonthlyScoreDistributingResponse extends
		Response {

	public TeacherStudentScoreDistributionVosWrapper data;
}

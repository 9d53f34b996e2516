/*
 * Reply carrying Response plus a data payload whose wrapper type is imported from the service
 * package, not this one.
 */
package com.syrorex.network.respose.classes.statistics;

import com.syrorex.network.respose.Response;
import com.syrorex.network.service.classes.statistics.TeacherGetStudentScoreDistributingVosWrapper;

public class TeacherGetStudentMonthlyHomeworkScoreResponse extends
		Response {

	public TeacherGetStudentScoreDistributingVosWrapper data;
}

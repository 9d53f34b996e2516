/*
 * Reply carrying Response plus a TeacherGetStudentEveryOnceHomeworkScoreWraper in data.
 */
package com.syrorex.network.respose.classes.statistics;

import com.syrorex.network.respose.Response;

public class TeacherGetStudentEveryOnceHomeworkScoreResponse extends Response {
	public TeacherGetStudentEveryOnceHomeworkScoreWraper data;

}

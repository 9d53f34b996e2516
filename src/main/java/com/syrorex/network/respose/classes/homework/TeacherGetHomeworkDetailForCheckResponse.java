/*
 * Reply for homework to check: Response plus a TeacherHomeworkDetailVoWraper in data.
 */
package com.syrorex.network.respose.classes.homework;

import com.syrorex.network.respose.Response;

/**
 * 作业批改详情
 * 
 */
public class TeacherGetHomeworkDetailForCheckResponse extends Response {

	public TeacherHomeworkDetailVoWraper data;

}

/*
 * Reply listing students: Response plus a GetStudentList in data.
 */
package com.syrorex.network.respose.classes.student;

import com.syrorex.network.respose.Response;

/**
 * 获取学生列表
 * 
 */
public class GetStudentResponse extends Response {
	public GetStudentList data;
}

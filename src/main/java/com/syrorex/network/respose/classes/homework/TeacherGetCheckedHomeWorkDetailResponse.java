/*
 * Reply for checked homework detail: Response plus a TeacherCheckedHomeworkDetailVoWraper in data.
 */
package com.syrorex.network.respose.classes.homework;

import com.syrorex.network.respose.Response;

/**
 * 批改过的作业详情
 * 
 */
public class TeacherGetCheckedHomeWorkDetailResponse extends Response {

	public TeacherCheckedHomeworkDetailVoWraper data;

}

/*
 * Reply carrying Response plus a QuestionDetailResponseData in data.
 */
package com.syrorex.network.respose.homework;

import com.syrorex.network.respose.Response;

/**
 * 获取题目的详细信息请求的响应
 * 
 */
public class QuestionDetailResponse extends Response {
	public QuestionDetailResponseData data;
}

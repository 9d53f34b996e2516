/*
 * Reply carrying Response plus a QuestionPreCutResponseData in data.
 */
package com.syrorex.network.respose.homework;

import com.syrorex.network.respose.Response;

/**
 * 题目预切割请求的响应
 * 
 */
public class QuestionPreCutResponse extends Response {
	public QuestionPreCutResponseData data;
}

/*
 * Reply listing classes: Response plus a ClassesWraper in data.
 */
package com.syrorex.network.respose.classes;

import com.syrorex.network.respose.Response;

/**
 * 获取班级列表
 * 
 */
public class GetClassResponse extends Response {
	public ClassesWraper data;
}

/*
 * Reply to class creation: Response plus a data field holding one ClassWraper.
 */
package com.syrorex.network.respose.classes;

import com.syrorex.network.respose.Response;

/**
 * 创建班级
 * 
 */
public class AddClassResponse extends Response {
	public ClassWraper data;
}

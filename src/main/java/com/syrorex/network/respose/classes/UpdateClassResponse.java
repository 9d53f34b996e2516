/*
 * Reply to a class update: Response plus a ClassesAllWraper in data.
 */
package com.syrorex.network.respose.classes;

import com.syrorex.network.respose.Response;

/*
 * 班级更新接口
 * */
public class UpdateClassResponse extends Response {
	public ClassesAllWraper data;
}

/*
 * One class record, with every value kept as a string, including the numeric ID, class code and
 * millisecond timestamp.
 */
package com.syrorex.network.respose.classes;

import java.io.Serializable;

public class ClassInfo implements Serializable {
	/**
	 * Fixed so that objects serialized earlier can still be read after this class changes.
	 */
	private static final long serialVersionUID = -231084398661915737L;
	/**
	 * 表ID，如2693
	 */
	public String classId;
	/**
	 * 班级名称，如新疆和田高二某班
	 */
	public String name;
	/**
	 * 班级码，如6800000502
	 */
	public String classCode;
	/**
	 * 班级创建时间，如1411737021000
	 */
	public String createTimeMs;
	/**
	 * 10=自己创建， 20=老师加入,30=家长关注，40=坦已加入
	 */
	public String status;

}

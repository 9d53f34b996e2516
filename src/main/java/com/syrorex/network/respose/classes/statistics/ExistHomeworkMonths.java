package com.syrorex.network.respose.classes.statistics;

import java.util.List;

/**
 * 老师获取班级一年中所有的存在作业的月份
 * 
 * 格式为yyyyMM
 * 
 */
public class ExistHomeworkMonths {
	/**
	 * 格式为yyyyMM
	 * */
	public List<String> months;
}

package com.syrorex.network.bean.classes;

public class UpdateClassBean {

	public String cname;// 班级名称

	/**
	 * Kept as a String, so the flag value is passed through exactly as given.
	 */
	public String isHistory;// 班级是否历史

	public String classId;// 班级ID
	
	/**
	 * 
	 * @param cname 班级名称
	 * @param isHistory 班级是否历史
	 * @param classId 班级ID
	 */
	public UpdateClassBean(String cname, String isHistory, String classId) {
		this.cname = cname;
		this.isHistory = isHistory;
		this.classId = classId;
	}
}

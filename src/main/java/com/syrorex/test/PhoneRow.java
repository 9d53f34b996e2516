package com.syrorex.test;

/**
 * One test account of the account picker: its user id, phone and (students) class name.
 */
public class PhoneRow {
	/**
	 * All three fields are null until their setters are called, and nothing here checks their
	 * format.
	 */
	private String userId;
	private String cellphone;
	private String className;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}

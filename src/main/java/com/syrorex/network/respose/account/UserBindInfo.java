package com.syrorex.network.respose.account;

import java.io.Serializable;

/**
 * One open platform account bound to the user; lives inside LoginUserInfo, so Serializable.
 */
public class UserBindInfo implements Serializable {

	/**
	 * Keep this value. A UserBindInfo travels inside every serialized LoginUserInfo, so changing
	 * it makes cached users fail to read back.
	 */
	private static final long serialVersionUID = -2306188437716129704L;

	/** "2" 微信，"3" QQ，"4" 微博 */
	private String bindType;

	/** 开放平台的 uid */
	private String bindId;

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}
}

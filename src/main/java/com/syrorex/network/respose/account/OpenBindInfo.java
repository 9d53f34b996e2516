package com.syrorex.network.respose.account;

/**
 * Payload of binding or unbinding an open platform account: which platform and the updated user.
 */
public class OpenBindInfo {

	/** "2" 微信，"3" QQ，"4" 微博 */
	private String btype;

	private LoginUserInfo loginVo;

	public String getBtype() {
		return btype;
	}

	public void setBtype(String btype) {
		this.btype = btype;
	}

	/**
	 * Carries the whole user after the bind or unbind, not only the bind list.
	 */
	public LoginUserInfo getLoginVo() {
		return loginVo;
	}

	public void setLoginVo(LoginUserInfo loginVo) {
		this.loginVo = loginVo;
	}
}

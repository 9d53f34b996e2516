/*
 * Renders a phone number and verification token as the form body cellphone=...&verifyToken=...,
 * each value URL-encoded by LoginBean.enc, with null sent as empty.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 绑定或更换手机号：手机号和校验验证码得到的令牌。
 */
public class BindPhoneBean {

	private String phone;
	private String verifyToken;

	public BindPhoneBean(String phone, String verifyToken) {
		this.phone = phone;
		this.verifyToken = verifyToken;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cellphone=" + enc(phone));
		sb.append("&verifyToken=" + enc(verifyToken));
		return sb.toString();
	}
}

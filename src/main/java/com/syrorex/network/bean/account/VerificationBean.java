/*
 * Builds the cellphone and type pairs for a code request, passing each value through enc in that
 * fixed order, with no other parameters added.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 发送短信验证码的参数。type："0" 注册，"1" 找回密码，"2" 登录后绑定或更换手机号。
 */
public class VerificationBean {

	private String phone;
	private String type;

	public VerificationBean(String phone, String type) {
		this.phone = phone;
		this.type = type;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cellphone=" + enc(phone));
		sb.append("&type=" + enc(type));
		return sb.toString();
	}
}

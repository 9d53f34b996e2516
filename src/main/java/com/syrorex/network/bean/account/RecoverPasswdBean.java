/*
 * Holds the three recovery values and writes them in toString as a cellphone, verifyToken and pwd
 * form string.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 找回密码：手机号、校验验证码得到的令牌和新密码（与 LoginBean 同样的 MD5 形式）。
 */
public class RecoverPasswdBean {

	private String phone;
	private String verifyToken;
	private String pwd;

	public RecoverPasswdBean(String phone, String verifyToken, String pwd) {
		this.phone = phone;
		this.verifyToken = verifyToken;
		this.pwd = pwd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cellphone=" + enc(phone));
		sb.append("&verifyToken=" + enc(verifyToken));
		// Only the password goes through hashPasswd rather than enc, so its raw text never enters
		// the string.
		sb.append("&pwd=" + LoginBean.hashPasswd(pwd));
		return sb.toString();
	}
}

/*
 * Carries the old and new password and writes both through LoginBean.hashPasswd as oldPwd and
 * newPwd, so neither raw value appears in the string.
 */
package com.syrorex.network.bean.account;

/**
 * 登录后修改密码：旧密码和新密码（都与 LoginBean 同样的 MD5 形式）。
 */
public class ResetPasswdBean {

	private String oldPasswd;
	private String newPasswd;

	public ResetPasswdBean(String oldPasswd, String newPasswd) {
		this.oldPasswd = oldPasswd;
		this.newPasswd = newPasswd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("oldPwd=" + LoginBean.hashPasswd(oldPasswd));
		sb.append("&newPwd=" + LoginBean.hashPasswd(newPasswd));
		return sb.toString();
	}
}

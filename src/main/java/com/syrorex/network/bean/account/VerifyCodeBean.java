/*
 * Packs the phone, the purpose type and the code the user typed into cellphone, type and code
 * pairs, all passed through enc, in the fixed order of toString.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 校验短信验证码的参数（type 同 VerificationBean）；通过后服务器返回 verifyToken。
 */
public class VerifyCodeBean {

	private String phone;
	private String type;
	private String code;

	public VerifyCodeBean(String phone, String type, String code) {
		this.phone = phone;
		this.type = type;
		this.code = code;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cellphone=" + enc(phone));
		sb.append("&type=" + enc(type));
		sb.append("&code=" + enc(code));
		return sb.toString();
	}
}

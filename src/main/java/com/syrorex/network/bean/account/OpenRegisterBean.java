/*
 * Builds the form body for registering through an open platform. Callers assign the public fields,
 * then toString joins them as name=value pairs in a fixed order, passes each value through
 * LoginBean.enc, and appends CommonBean's own output.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

import android.content.Context;

import com.syrorex.network.bean.CommonBean;

/**
 * 开放平台注册参数（调用方直接给字段赋值），后接公共参数。
 */
public class OpenRegisterBean extends CommonBean {

	/** "2" 微信，"3" QQ，"4" 微博 */
	public String btype;
	public String eduStage;
	public String gender;
	public String nick;
	public String portrait;
	public String subjectId;
	public String token;
	public String uid;
	/** "0" 教师，"1" 学生 */
	public String utype;
	public String realName;

	public OpenRegisterBean(Context context) {
		super(context);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("btype=" + enc(btype));
		sb.append("&uid=" + enc(uid));
		sb.append("&token=" + enc(token));
		sb.append("&nick=" + enc(nick));
		sb.append("&portrait=" + enc(portrait));
		sb.append("&gender=" + enc(gender));
		sb.append("&utype=" + enc(utype));
		sb.append("&eduStage=" + enc(eduStage));
		sb.append("&subjectId=" + enc(subjectId));
		sb.append("&realName=" + enc(realName));
		// No separator is added here, so how realName joins the common parameters depends on what
		// CommonBean.toString returns.
		sb.append(super.toString());
		return sb.toString();
	}
}

/*
 * Collects open-platform login fields through setters and renders them with toString as a
 * URL-encoded form body, followed by CommonBean's own fields.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

import android.content.Context;

import com.syrorex.network.bean.CommonBean;

/**
 * 开放平台登录参数：平台（"2" 微信，"3" QQ，"4" 微博）、开放平台 uid、token、昵称、头像和性别，
 * 后接公共参数。
 */
public class OpenLoginBean extends CommonBean {

	private String btype;
	private String uid;
	private String token;
	private String nick;
	private String portrait;
	private String gender;

	public OpenLoginBean(Context context) {
		super(context);
	}

	public void setBtype(String btype) {
		this.btype = btype;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Override
	public String toString() {
		// Unset fields are still sent, as empty values, because enc turns null into an empty
		// string: with only btype set to "2", the body starts btype=2&uid=&token=.
		StringBuilder sb = new StringBuilder();
		sb.append("btype=" + enc(btype));
		sb.append("&uid=" + enc(uid));
		sb.append("&token=" + enc(token));
		sb.append("&nick=" + enc(nick));
		sb.append("&portrait=" + enc(portrait));
		sb.append("&gender=" + enc(gender));
		// The common parameters from CommonBean come after every open-platform field.
		sb.append(super.toString());
		return sb.toString();
	}
}

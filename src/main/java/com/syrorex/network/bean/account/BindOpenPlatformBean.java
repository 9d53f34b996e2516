/*
 * Holds an open-platform account binding and renders it with toString as a URL-encoded form body
 * with the keys uid, btype, nick and token.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 绑定开放平台帐号：开放平台 uid、平台（"2" 微信，"3" QQ，"4" 微博）、昵称和 token。
 */
public class BindOpenPlatformBean {

	private String uid;
	private String btype;
	private String nickName;
	private String token;

	public BindOpenPlatformBean(String uid, String btype, String nickName, String token) {
		this.uid = uid;
		this.btype = btype;
		this.nickName = nickName;
		this.token = token;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid=" + enc(uid));
		sb.append("&btype=" + enc(btype));
		// The field is nickName, but the form key sent is nick.
		sb.append("&nick=" + enc(nickName));
		sb.append("&token=" + enc(token));
		return sb.toString();
	}
}

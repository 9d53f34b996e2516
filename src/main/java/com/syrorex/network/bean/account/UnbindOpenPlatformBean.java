/*
 * Writes the bound uid and the platform type as uid and btype pairs, each passed through enc, for
 * an unbind request; nothing else is sent.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 解绑开放平台帐号：绑定时的 uid（UserBindInfo.bindId）和平台。
 */
public class UnbindOpenPlatformBean {

	private String uid;
	private String btype;

	public UnbindOpenPlatformBean(String uid, String btype) {
		this.uid = uid;
		this.btype = btype;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uid=" + enc(uid));
		sb.append("&btype=" + enc(btype));
		return sb.toString();
	}
}

/*
 * Renders one wyId value as the form body wyId=..., URL-encoded through LoginBean.enc, with null
 * sent as empty.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

/**
 * 修改网阅号。
 */
public class EditWyIDBean {

	private String wyId;

	public EditWyIDBean(String wyId) {
		this.wyId = wyId;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("wyId=" + enc(wyId));
		return sb.toString();
	}
}

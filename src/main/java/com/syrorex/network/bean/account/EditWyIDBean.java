package com.syrorex.network.bean.account;

import com.syrorex.common.Constant;

import java.net.URLEncoder;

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
		try {
			sb.append("wyId=" + enc(wyId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private static String enc(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, Constant.CHARACTER_ENCODING);
	}
}

package com.syrorex.network.bean.account;

import android.content.Context;

import com.sina.weibo.sdk.utils.MD5;
import com.syrorex.common.Constant;
import com.syrorex.network.bean.CommonBean;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 登录参数：帐号（手机号或网阅号）和密码，后接公共参数。
 * The password goes out as the MD5 hex of its URL-encoded text, the same form SetPasswdFragment
 * sends, so the server keeps one form of every password.
 */
public class LoginBean extends CommonBean {

	private String account;
	private String pwd;

	public LoginBean(Context context, String account, String pwd) {
		super(context);
		this.account = account;
		this.pwd = pwd;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("account=" + enc(account));
		// The digest holds only hex digits, so it needs no further URL-encoding.
		sb.append("&pwd=" + hashPasswd(pwd));
		// The common parameters are appended directly, with no separator added here.
		sb.append(super.toString());
		return sb.toString();
	}

	/** MD5 hex of the URL-encoded password, the form SetPasswdFragment sends. */
	static String hashPasswd(String passwd) {
		// The order matters: hashing before encoding would change the hash of any password with a
		// character that encodes, such as a space becoming +.
		return MD5.hexdigest(enc(passwd));
	}

	/** A form value of the request beans: URL-encoded, null as empty. */
	public static String enc(String value) {
		// Null becomes an empty value and never the text "null".
		return URLEncoder.encode(value == null ? "" : value, Charset.forName(Constant.CHARACTER_ENCODING));
	}
}

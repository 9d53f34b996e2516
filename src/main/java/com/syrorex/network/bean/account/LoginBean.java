package com.syrorex.network.bean.account;

import android.content.Context;

import com.syrorex.common.Constant;
import com.syrorex.network.bean.CommonBean;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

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
		try {
			sb.append("account=" + URLEncoder.encode(account == null ? "" : account,
					Constant.CHARACTER_ENCODING));
			sb.append("&pwd=" + hashPasswd(pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append(super.toString());
		return sb.toString();
	}

	/** MD5 hex (32 lower-case digits) of the URL-encoded password. */
	static String hashPasswd(String passwd) throws Exception {
		String encoded = URLEncoder.encode(passwd == null ? "" : passwd, Constant.CHARACTER_ENCODING);
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				encoded.getBytes(Constant.CHARACTER_ENCODING));
		return String.format("%032x", new BigInteger(1, digest));
	}
}

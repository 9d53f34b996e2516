package com.syrorex.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.syrorex.base.BaseApplication;

/**
 * The identity an open platform (2 WeChat, 3 QQ, 4 Weibo) returned at its last sign-in, kept in
 * preferences so that any new instance reads it.
 */
public class OpenAuthenticationData {

	/**
	 * Each instance opens the same preferences file, so a save is seen by any later instance.
	 */
	private final SharedPreferences mPrefs = BaseApplication.getAppContext()
			.getSharedPreferences("open_authentication", Context.MODE_PRIVATE);

	static void save(int type, String id, String token, String nick, String gender, String portrait) {
		// Keys are "<type>-<field>", e.g. "3-token" for QQ. commit writes before returning.
		new OpenAuthenticationData().mPrefs.edit().putString(type + "-id", id).putString(type + "-token", token)
				.putString(type + "-nick", nick).putString(type + "-gender", gender)
				.putString(type + "-portrait", portrait).commit();
	}

	public String getOpenId(int type) {
		// A missing key, or one saved as null, reads as an empty string, not null.
		return mPrefs.getString(type + "-id", "");
	}

	public String getOpenToken(int type) {
		return mPrefs.getString(type + "-token", "");
	}

	public String getOpenNick(int type) {
		return mPrefs.getString(type + "-nick", "");
	}

	public String getOpenGender(int type) {
		return mPrefs.getString(type + "-gender", "");
	}

	public String getOpenPortrait(int type) {
		return mPrefs.getString(type + "-portrait", "");
	}

	/** The platform's avatar image; the sign-in stand-ins bring none. */
	public Bitmap getOpenAvator(int type) {
		return null;
	}
}

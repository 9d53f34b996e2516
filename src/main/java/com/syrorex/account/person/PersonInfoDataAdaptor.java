/*
 * Reads and writes the user's cached profile through CacheManager under the TYPE_USER_INFO group.
 * Each getter loads the LoginUserInfo stored under "userinfo-loginVo" afresh on every call, so the
 * class holds no state and any instance sees the latest saved value. When nothing is cached, each
 * getter returns a fixed fallback that varies by method: the text "null", null, an empty string,
 * "1" or -1. The save methods ignore null arguments, so they never clear an existing entry.
 */
package com.syrorex.account.person;

import android.graphics.Bitmap;

import com.syrorex.common.CacheManager;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.network.respose.account.UserBindInfo;
import com.syrorex.wxapi.OpenAuthenticationData;

import java.util.List;

public class PersonInfoDataAdaptor {

	/**
	 * Name, phone, birthday and account getters return the four-letter text "null", not a null
	 * reference, when no login info is cached.
	 */
	public String getNickName() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return "null";
		} else {
			return loginInfo.getRealName();
		}
	}

	/**
	 * Returns a real null when nothing is cached, so callers must check before use.
	 */
	public String getAvatorUrl() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return null;
		} else {
			return loginInfo.getPortrait();
		}
	}
	
	/**
	 * Prefers the cached bitmap and falls back to the open-platform avatar only when none is
	 * cached, choosing it by the saved login type. Example: type "logintype_weibo" with no cached
	 * bitmap calls getOpenAvator(4); an unknown or missing type returns null.
	 */
	public Bitmap getAvator() {
		Bitmap bitmap = CacheManager.getBitmap(CacheManager.TYPE_USER_INFO,
				"userinfo-avator-bitmap");
		if (bitmap == null) {
			String type = CacheManager.getString(
					CacheManager.TYPE_USER_INFO, "userinfo-logintype");
			if (type != null) {
				OpenAuthenticationData data = new OpenAuthenticationData();
				// open platform ids: 3 = QQ, 2 = WeChat, 4 = Weibo
				if (type.equals("logintype_qq")) {
					bitmap = data
							.getOpenAvator(3);
				} else if (type.equals("logintype_weixin")) {
					bitmap = data
							.getOpenAvator(2);
				} else if (type.equals("logintype_weibo")) {
					bitmap = data
							.getOpenAvator(4);
				}
			}

		}
		return bitmap;
	}
	
	public String getPhoneNumber() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return "null";
		} else {
			return loginInfo.getCellPhone();
		}
	}

	public String getBirthday() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return "null";
		} else {
			return loginInfo.getBirthday();
		}

	}

	public String getWYAccount() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);

		if (loginInfo == null) {
			return "null";
		} else {
			return loginInfo.getWyId();
		}
	}

	public String getGender() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		// Falls back to gender "1" when no login info is cached.
		if (loginInfo == null) {
			return "1";
		} else {
			return loginInfo.getGender();
		}
	}

	/**
	 * School and grade fall back to an empty string.
	 */
	public String getSchool() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return "";
		} else {
			return loginInfo.getSchoolName();
		}
	}

	public String getGrade() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return "";
		} else {
			return loginInfo.getStageAndSubject();
		}
	}

	public List<UserBindInfo> getUserBinds() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return null;
		} else {
			return loginInfo.getUserBinds();
		}
	}
	
	/**
	 * Clears only the login info and the login type; the user secret and the cached avatar entries
	 * remain.
	 */
	public void deleteUserLoginInfo(){
		CacheManager.remove(CacheManager.TYPE_USER_INFO, "userinfo-loginVo");
		CacheManager.remove(CacheManager.TYPE_USER_INFO, "userinfo-logintype");
	}
	
	public String getIsSetPwd() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return null;
		} else {
			return loginInfo.getIsSetPassword();
		}
	}
	
	/**
	 * -1 marks that no login info is cached, both here and in getWyIdSetCount.
	 */
	public int getUserType() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return -1;
		} else {
			return loginInfo.getUserType();
		}
	}

	/**
	 * A null argument is ignored, leaving any earlier cached info in place.
	 */
	public void saveLoginVo(LoginUserInfo loginVo) {
		if (loginVo != null) {
			CacheManager.saveObject(CacheManager.TYPE_USER_INFO,
					"userinfo-loginVo", loginVo);
		}
	}

	public void saveUserSecret(String userSecret) {
		if (userSecret != null) {
			CacheManager.saveString(CacheManager.TYPE_USER_INFO,
					"userinfo-userSecret", userSecret);
		}
	}
	
	/**
	 * getAvator matches the saved type against fixed strings such as "logintype_qq".
	 */
	public void saveLoginType(String loginType) {
		if (loginType != null) {
			CacheManager.saveString(CacheManager.TYPE_USER_INFO,
					"userinfo-logintype", loginType);
		}
	}

	public int getWyIdSetCount() {
		LoginUserInfo loginInfo = (LoginUserInfo) CacheManager.getObject(
				CacheManager.TYPE_USER_INFO, "userinfo-loginVo",
				LoginUserInfo.class);
		if (loginInfo == null) {
			return -1;
		} else {
			return loginInfo.getWyIdSetCount();
		}
	}

}

/*
 * Holds the logged-in user's profile as plain getter and setter properties. userBinds is the only
 * field with a non-null default and a setter that guards it; every other field keeps whatever its
 * setter receives.
 */
package com.syrorex.network.respose.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user (loginVo). Cached under "userinfo-loginVo" and passed in intents, so it is
 * Serializable.
 */
public class LoginUserInfo implements Serializable {

	/**
	 * Fixed so that copies already cached or carried in intents still deserialize after compatible
	 * changes. Changing it makes Java serialization reject those older copies.
	 */
	private static final long serialVersionUID = 4172539911842371105L;

	private String userId;

	/** 0 教师，1 学生 */
	private int userType;

	private String realName;

	/** 头像地址 */
	private String portrait;

	private String cellPhone;

	private String birthday;

	/** 网阅号 */
	private String wyId;

	/** "1" 男，其它为女 */
	private String gender;

	private String schoolName;

	private String stageAndSubject;

	/** 学段学科 id，数字文本 */
	private String subjectId;

	/** "0" 表示还没有设置密码 */
	private String isSetPassword;

	/** 网阅号已修改的次数；0 或 1 时还能修改 */
	private int wyIdSetCount;

	/** 绑定的开放平台帐号；调用方直接遍历，所以默认是空列表 */
	private List<UserBindInfo> userBinds = new ArrayList<UserBindInfo>();

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWyId() {
		return wyId;
	}

	public void setWyId(String wyId) {
		this.wyId = wyId;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getStageAndSubject() {
		return stageAndSubject;
	}

	public void setStageAndSubject(String stageAndSubject) {
		this.stageAndSubject = stageAndSubject;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getIsSetPassword() {
		return isSetPassword;
	}

	public void setIsSetPassword(String isSetPassword) {
		this.isSetPassword = isSetPassword;
	}

	public int getWyIdSetCount() {
		return wyIdSetCount;
	}

	public void setWyIdSetCount(int wyIdSetCount) {
		this.wyIdSetCount = wyIdSetCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes bindings
	 * changes this user directly.
	 */
	public List<UserBindInfo> getUserBinds() {
		return userBinds;
	}

	/** A null list from the server is kept as an empty one. */
	public void setUserBinds(List<UserBindInfo> userBinds) {
		// A non-null list is stored as given and shared with the caller; for example,
		// setUserBinds(list) followed by list.clear() empties this user's bindings.
		this.userBinds = userBinds == null ? new ArrayList<UserBindInfo>() : userBinds;
	}
}

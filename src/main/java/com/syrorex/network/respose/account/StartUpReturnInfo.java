/*
 * Plain holder for the startup payload. Each field is a string read and written only through its
 * getter and setter, with no parsing or defaults, so a missing value stays null.
 */
package com.syrorex.network.respose.account;

/**
 * Payload of startup0: the latest release and the region data address.
 */
public class StartUpReturnInfo {

	/** 最新版本号，与 versionName 比较 */
	private String latestReleaseVersion;

	/** 最新版本的下载地址 */
	private String latestReleaseVersionUrl;

	/** 地区数据地址 */
	private String regionUrl;

	/**
	 * Returned as text, so any version comparison is left to the caller.
	 */
	public String getLatestReleaseVersion() {
		return latestReleaseVersion;
	}

	public void setLatestReleaseVersion(String latestReleaseVersion) {
		this.latestReleaseVersion = latestReleaseVersion;
	}

	public String getLatestReleaseVersionUrl() {
		return latestReleaseVersionUrl;
	}

	public void setLatestReleaseVersionUrl(String latestReleaseVersionUrl) {
		this.latestReleaseVersionUrl = latestReleaseVersionUrl;
	}

	public String getRegionUrl() {
		return regionUrl;
	}

	public void setRegionUrl(String regionUrl) {
		this.regionUrl = regionUrl;
	}
}

// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.OSSFederationToken
// (that SDK is served by no registry here). Only the constructor the app calls.
package com.alibaba.sdk.android.oss.model;

public class OSSFederationToken {
	private final String mTempAk;
	private final String mTempSk;
	private final String mSecurityToken;
	private final long mExpiration;

	public OSSFederationToken(String tempAk, String tempSk, String securityToken, long expiration) {
		mTempAk = tempAk;
		mTempSk = tempSk;
		mSecurityToken = securityToken;
		mExpiration = expiration;
	}

	/** For the stand-in's requests. */
	public String getSecurityToken() {
		return mSecurityToken;
	}
}

// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.ClientConfiguration
// (that SDK is served by no registry here). Only the setters the app calls; the stand-in keeps them.
package com.alibaba.sdk.android.oss.model;

public class ClientConfiguration {
	private int mConnectTimeout;
	private int mSocketTimeout;
	private int mMaxConnections;
	private int mMaxConcurrentTaskNum;

	public void setConnectTimeout(int ms) {
		mConnectTimeout = ms;
	}

	public void setSocketTimeout(int ms) {
		mSocketTimeout = ms;
	}

	/** For the stand-in's requests. */
	public int getSocketTimeout() {
		return mSocketTimeout;
	}

	public void setMaxConnections(int count) {
		mMaxConnections = count;
	}

	public void setMaxConcurrentTaskNum(int count) {
		mMaxConcurrentTaskNum = count;
	}
}

// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.storage.OSSBucket (that SDK
// is served by no registry here): a bucket name.
package com.alibaba.sdk.android.oss.storage;

public class OSSBucket {
	private final String mName;

	public OSSBucket(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}
}

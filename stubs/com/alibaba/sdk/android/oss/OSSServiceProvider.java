// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSServiceProvider (that SDK
// is served by no registry here). Only the member the app calls: one shared service.
package com.alibaba.sdk.android.oss;

public class OSSServiceProvider {

	private static final OSSService SERVICE = new OSSService();

	public static OSSService getService() {
		return SERVICE;
	}
}

// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.AuthenticationType
// (that SDK is served by no registry here). Only the constant the app uses.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
	FEDERATION_TOKEN
}

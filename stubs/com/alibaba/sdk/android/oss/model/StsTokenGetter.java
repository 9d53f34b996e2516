// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.StsTokenGetter (that
// SDK is served by no registry here): supplies the temporary token for each request.
package com.alibaba.sdk.android.oss.model;

public abstract class StsTokenGetter {
	public abstract OSSFederationToken getFederationToken();
}

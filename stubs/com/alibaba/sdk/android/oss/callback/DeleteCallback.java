// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.callback.DeleteCallback (that
// SDK is served by no registry here). Called on a background thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class DeleteCallback {
	public abstract void onSuccess(String objectKey);

	public abstract void onFailure(String objectKey, OSSException ossException);
}

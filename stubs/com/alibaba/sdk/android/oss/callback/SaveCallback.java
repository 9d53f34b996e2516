// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.callback.SaveCallback (that
// SDK is served by no registry here). Called on a background thread.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class SaveCallback {
	public abstract void onSuccess(String objectKey);

	public abstract void onProgress(String objectKey, int byteCount, int totalSize);

	public abstract void onFailure(String objectKey, OSSException ossException);
}

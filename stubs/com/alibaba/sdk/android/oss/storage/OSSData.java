// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.storage.OSSData (that SDK is
// served by no registry here). Only the member the app calls: deleting removes the object from the server
// stand-in (see OSSService) on a background thread; deleting a missing object succeeds.
package com.alibaba.sdk.android.oss.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.DeleteCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

public class OSSData {
	private final OSSService mService;
	private final OSSBucket mBucket;
	private final String mObjectKey;

	public OSSData(OSSService service, OSSBucket bucket, String objectKey) {
		mService = service;
		mBucket = bucket;
		mObjectKey = objectKey;
	}

	public void deleteInBackground(final DeleteCallback callback) {
		mService.runInBackground(mObjectKey, new OSSService.Request() {
			@Override
			public void run() throws Exception {
				Map<String, String> form = new LinkedHashMap<String, String>();
				form.put("bucket", mBucket.getName());
				form.put("key", mObjectKey);
				mService.send("/oss/delete", form);
			}

			@Override
			public void done() {
				callback.onSuccess(mObjectKey);
			}

			@Override
			public void fail(OSSException e) {
				callback.onFailure(mObjectKey, e);
			}
		});
	}
}

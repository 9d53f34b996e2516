// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.storage.OSSData (that SDK is
// served by no registry here). Only the member the app calls: deleting removes the object from the
// stand-in's store (see OSSService) on a background thread; deleting a missing object succeeds.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;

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
				File target = mService.objectFile(mBucket, mObjectKey);
				if (target.exists() && !target.delete()) {
					throw new OSSException("cannot delete " + mObjectKey, null);
				}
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

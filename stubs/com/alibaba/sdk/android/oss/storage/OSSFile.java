// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.storage.OSSFile (that SDK is
// served by no registry here). Only the members the app calls: the upload copies the local file to the
// stand-in's store (see OSSService) on a background thread, then reports onSuccess(objectKey), or
// onFailure when the file is missing or cannot be copied.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;

public class OSSFile {
	private final OSSService mService;
	private final OSSBucket mBucket;
	private final String mObjectKey;
	private String mFilePath;
	private String mContentType;

	public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
		mService = service;
		mBucket = bucket;
		mObjectKey = objectKey;
	}

	/** Names the local file to upload; a null path is no file at all. */
	public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
		if (filePath == null) {
			throw new FileNotFoundException("no upload file path");
		}
		mFilePath = filePath;
		mContentType = contentType;
	}

	public void uploadInBackground(final SaveCallback callback) {
		final String path = mFilePath;
		mService.runInBackground(mObjectKey, new OSSService.Request() {
			@Override
			public void run() throws Exception {
				File source = path == null ? null : new File(path);
				if (source == null || !source.isFile()) {
					throw new OSSException("file not found: " + path, null);
				}
				File target = mService.objectFile(mBucket, mObjectKey);
				File dir = target.getParentFile();
				if (!dir.isDirectory() && !dir.mkdirs()) {
					throw new OSSException("cannot create " + dir, null);
				}
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			@Override
			public void done() {
				int size = (int) Math.min(Integer.MAX_VALUE, mService.objectFile(mBucket, mObjectKey).length());
				callback.onProgress(mObjectKey, size, size);
				callback.onSuccess(mObjectKey);
			}

			@Override
			public void fail(OSSException e) {
				callback.onFailure(mObjectKey, e);
			}
		});
	}
}

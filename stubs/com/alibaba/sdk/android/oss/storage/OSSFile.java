// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.storage.OSSFile (that SDK is
// served by no registry here). Only the members the app calls: the upload sends the local file to the
// server stand-in (see OSSService) on a background thread, then reports onSuccess(objectKey), or
// onFailure when the file is missing or the server refuses it.
package com.alibaba.sdk.android.oss.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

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
		final String contentType = mContentType == null ? "application/octet-stream" : mContentType;
		final int[] size = new int[1];
		mService.runInBackground(mObjectKey, new OSSService.Request() {
			@Override
			public void run() throws Exception {
				File source = path == null ? null : new File(path);
				if (source == null || !source.isFile()) {
					throw new OSSException("file not found: " + path, null);
				}
				byte[] content = Files.readAllBytes(source.toPath());
				size[0] = content.length;
				Map<String, String> form = new LinkedHashMap<String, String>();
				form.put("bucket", mBucket.getName());
				form.put("key", mObjectKey);
				form.put("contentType", contentType);
				form.put("content", Base64.getEncoder().encodeToString(content));
				mService.send("/oss/put", form);
			}

			@Override
			public void done() {
				callback.onProgress(mObjectKey, size[0], size[0]);
				callback.onSuccess(mObjectKey);
			}

			@Override
			public void fail(OSSException e) {
				callback.onFailure(mObjectKey, e);
			}
		});
	}
}

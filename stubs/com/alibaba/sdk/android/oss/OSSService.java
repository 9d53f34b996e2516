// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSService (that SDK is
// served by no registry here). Only the members the app calls. Objects are stored as plain files under
// <java.io.tmpdir>/oss-standin/<bucket>/<objectKey>.
package com.alibaba.sdk.android.oss;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSData;
import com.alibaba.sdk.android.oss.storage.OSSFile;

public class OSSService {

	private volatile Context mContext;
	private volatile String mHostId;
	private volatile AuthenticationType mAuthType;
	private volatile StsTokenGetter mTokenGetter;
	private volatile long mTimeOffsetSec;
	private volatile ClientConfiguration mConfig;

	OSSService() {
	}

	public void setApplicationContext(Context context) {
		mContext = context;
	}

	public void setGlobalDefaultHostId(String hostId) {
		mHostId = hostId;
	}

	public void setAuthenticationType(AuthenticationType type) {
		mAuthType = type;
	}

	public void setGlobalDefaultStsTokenGetter(StsTokenGetter getter) {
		mTokenGetter = getter;
	}

	public void setCustomStandardTimeWithEpochSec(long epochSec) {
		mTimeOffsetSec = epochSec - System.currentTimeMillis() / 1000;
	}

	public void setClientConfiguration(ClientConfiguration conf) {
		mConfig = conf;
	}

	public OSSBucket getOssBucket(String bucketName) {
		return new OSSBucket(bucketName);
	}

	public OSSData getOssData(OSSBucket bucket, String objectKey) {
		return new OSSData(this, bucket, objectKey);
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(this, bucket, objectKey);
	}

	// The members below serve the stand-in's OSSFile and OSSData.

	/** Where the object of the given bucket and key is stored. */
	public File objectFile(OSSBucket bucket, String objectKey) {
		File root = new File(System.getProperty("java.io.tmpdir"), "oss-standin");
		return new File(new File(root, String.valueOf(bucket.getName())), objectKey);
	}

	/**
	 * Runs a request on the service's background thread, one at a time in call order. With
	 * federation-token authentication the token getter is asked first, as every signed request
	 * does; a getter that fails or gives no token fails the request.
	 */
	public void runInBackground(final String objectKey, final Request request) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAuthType == AuthenticationType.FEDERATION_TOKEN && mTokenGetter != null
							&& mTokenGetter.getFederationToken() == null) {
						throw new OSSException("no federation token", null);
					}
					request.run();
				} catch (OSSException e) {
					request.fail(e);
					return;
				} catch (Exception e) {
					request.fail(new OSSException(objectKey + ": " + e, e));
					return;
				}
				request.done();
			}
		});
	}

	/** A request run by runInBackground: run() does it, then done() or fail() reports the outcome. */
	public interface Request {
		void run() throws Exception;

		void done();

		void fail(OSSException e);
	}

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "oss-standin");
			t.setDaemon(true);
			return t;
		}
	});
}

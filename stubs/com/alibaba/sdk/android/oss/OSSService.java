// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSService (that SDK is
// served by no registry here). Only the members the app calls. Objects go to the server stand-in at the
// host id the app sets (AccountData, from startup1's ossConfig): POST http://<hostId>/oss/put with the
// bucket, key, the federation token's security token and the content (base64), or /oss/delete; the
// server then serves the object at http://<hostId>/<bucket>/<objectKey>.
package com.alibaba.sdk.android.oss;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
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

	private String base() {
		String host = String.valueOf(mHostId);
		return host.contains("://") ? host : "http://" + host;
	}

	/**
	 * Sends one object request (path "/oss/put" or "/oss/delete") with the form fields, signed with
	 * the current federation token; fails unless the server answers code 200.
	 */
	public void send(String path, Map<String, String> form) throws Exception {
		OSSFederationToken token = mTokenGetter == null ? null : mTokenGetter.getFederationToken();
		StringBuilder body = new StringBuilder("token=")
				.append(URLEncoder.encode(token == null ? "" : token.getSecurityToken(), "UTF-8"));
		for (Map.Entry<String, String> e : form.entrySet()) {
			body.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(base() + path).openConnection();
		int timeout = mConfig == null ? 15000 : mConfig.getSocketTimeout();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		int status = conn.getResponseCode();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream()) {
			byte[] buf = new byte[4096];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
		}
		String text = new String(reply.toByteArray(), StandardCharsets.UTF_8);
		if (status != 200 || !text.replace(" ", "").contains("\"code\":200")) {
			throw new OSSException("HTTP " + status + " " + text, null);
		}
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

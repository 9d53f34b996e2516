// Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (the Bugly SDK is served by no
// registry here). Only the members the app calls; it keeps the settings and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	private static volatile String sAppId;
	private static volatile UserStrategy sStrategy;
	private static volatile String sUserId;

	/** The app's channel, version and device id sent with crash reports. */
	public static class UserStrategy {
		private String mChannel;
		private String mVersion;
		private String mDeviceId;

		public UserStrategy(Context context) {
		}

		public void setAppChannel(String channel) {
			mChannel = channel;
		}

		public void setAppVersion(String version) {
			mVersion = version;
		}

		public void setDeviceID(String deviceId) {
			mDeviceId = deviceId;
		}
	}

	public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
		sAppId = appId;
		sStrategy = strategy;
		if (isDebug && strategy != null) {
			Log.d("CrashReport", "init " + appId + " channel=" + strategy.mChannel + " version=" + strategy.mVersion
					+ " device=" + strategy.mDeviceId);
		}
	}

	public static void setUserId(String userId) {
		sUserId = userId;
	}
}

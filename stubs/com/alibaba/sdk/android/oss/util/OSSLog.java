// Stand-in for the old Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.util.OSSLog (that SDK is
// served by no registry here). Only the member the app calls.
package com.alibaba.sdk.android.oss.util;

import android.util.Log;

public class OSSLog {
	private static volatile boolean sEnabled;

	public static void enableLog() {
		sEnabled = true;
	}

	public static void d(String msg) {
		if (sEnabled) {
			Log.d("OSS", msg);
		}
	}
}

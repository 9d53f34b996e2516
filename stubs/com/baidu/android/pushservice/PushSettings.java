// Stand-in for Baidu Push's com.baidu.android.pushservice.PushSettings (the Baidu push SDK is served by
// no registry here). Only the member the app calls.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

	private static volatile boolean sDebug;

	public static void enableDebugMode(Context context, boolean debug) {
		sDebug = debug;
	}

	static boolean isDebugMode() {
		return sDebug;
	}
}

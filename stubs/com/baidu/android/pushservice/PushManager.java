// Stand-in for Baidu Push's com.baidu.android.pushservice.PushManager (the Baidu push SDK is served by
// no registry here). Only the member the app calls; it records the start and binds nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	private static volatile String sApiKey;

	/** Starts the push service for the given api key; the stand-in only remembers and logs it. */
	public static void startWork(Context context, int loginType, String apiKey) {
		sApiKey = apiKey;
		if (PushSettings.isDebugMode()) {
			Log.d("PushManager", "startWork loginType=" + loginType + " apiKey=" + apiKey);
		}
	}
}

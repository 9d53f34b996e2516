// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the Umeng SDK is served by no
// registry here). Only the members the app calls; events are logged, nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
		Log.d("MobclickAgent", "updateOnlineConfig");
	}

	public static void onEvent(Context context, String eventId) {
		Log.d("MobclickAgent", "onEvent " + eventId);
	}
}

package com.syrorex.wxapi;

import java.util.UUID;

import android.app.Activity;

/**
 * Stand-in for the QQ, WeChat and Weibo sign-in SDKs, which can't be had here: a sign-in always
 * succeeds with this device's own identity on that platform (made once, then kept), which is stored
 * in OpenAuthenticationData before the caller is told, on its main thread.
 */
class OpenSignInStandIn {

	static void signIn(final Activity activity, int type, final Runnable onSuccess) {
		OpenAuthenticationData data = new OpenAuthenticationData();
		String id = data.getOpenId(type);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			OpenAuthenticationData.save(type, id, UUID.randomUUID().toString(), "user" + id.substring(0, 6), "1", "");
		}
		activity.runOnUiThread(onSuccess);
	}
}

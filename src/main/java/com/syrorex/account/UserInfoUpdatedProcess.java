/*
 * Receives an explicit broadcast carrying a LoginUserInfo, caches it, and refreshes the cached
 * avatar. sendUserInfoUpdatedBroadCast is the sender. updateAvator compares the cached avatar URL
 * with the current one from PersonInfoDataAdaptor and, when they differ, drops the old bitmap and
 * downloads the new one in the background.
 */
package com.syrorex.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.common.CacheManager;
import com.syrorex.common.Util;
import com.syrorex.common.util.StringUtils;
import com.syrorex.network.respose.account.LoginUserInfo;

public class UserInfoUpdatedProcess extends BroadcastReceiver {

	public static String EXTRA_LOGINVO = "logindata";
	public static String INTENT_AVATOR_CHANGED = "UserInfoUpdatedProcess.avator.changed";

	public void onReceive(Context context, Intent intent) {
		LoginUserInfo info = (LoginUserInfo) intent
				.getSerializableExtra(EXTRA_LOGINVO);

		// Saved before updateAvator runs, so the cache holds the new info first.
		CacheManager.saveObject(CacheManager.TYPE_USER_INFO, "userinfo-loginVo", info);
		updateAvator(context);
	}

	public static void sendUserInfoUpdatedBroadCast(final Context context,
			LoginUserInfo info) {
		Intent intent = new Intent(context, UserInfoUpdatedProcess.class);
		intent.putExtra(UserInfoUpdatedProcess.EXTRA_LOGINVO, info);
		context.sendBroadcast(intent);
	}

	private static void updateAvator(final Context context) {

		String oldUrl = CacheManager.getString(CacheManager.TYPE_USER_INFO,
				"userinfo-avator-url");

		PersonInfoDataAdaptor info = new PersonInfoDataAdaptor();
		final String newUrl = info.getAvatorUrl();

		// A missing cached URL counts as a change. For example, old "a" and new "b" drop the
		// bitmap and start a download. An empty new URL drops the bitmap but saves nothing, so the
		// next call sees a change again.
		if (oldUrl == null || !oldUrl.equals(newUrl)) {
			CacheManager.remove(CacheManager.TYPE_USER_INFO, "userinfo-avator-bitmap");
			if (!StringUtils.isEmpty(newUrl)) {
				new Thread() {
					public void run() {
						// The URL is saved only after the bitmap, and the local
						// INTENT_AVATOR_CHANGED broadcast tells listeners to reload it.
						Bitmap bitmap = Util.getbitmap(newUrl);
						CacheManager.saveBitmap(CacheManager.TYPE_USER_INFO,
								"userinfo-avator-bitmap", bitmap);
						CacheManager.saveString(CacheManager.TYPE_USER_INFO,
								"userinfo-avator-url", newUrl);
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
								UserInfoUpdatedProcess.INTENT_AVATOR_CHANGED));
					}
				}.start();
			}
		}
	}
}

package com.syrorex.pushmessage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syrorex.common.CacheKeys;
import com.syrorex.common.CacheManager;

/**
 * Push helpers: the manifest's meta-data and the push binding (user and channel ids) sent to the
 * server.
 */
public class BaiduPushUtils {

	/**
	 * Returns null if the package is not found, the manifest has no meta-data, or the key is
	 * missing or not a string.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** "userId,channelId" of the push binding, or "" before the push service has bound. */
	public static String getBaiduPushString() {
		String userId = CacheManager.getString(CacheManager.TYPE_PUBLIC, CacheKeys.BDPUSH_USERID);
		String channelId = CacheManager.getString(CacheManager.TYPE_PUBLIC, CacheKeys.BDPUSH_CHANNELID);
		// Both ids must be cached. With only one, "" is returned, so half a binding is never sent.
		if (userId == null || channelId == null) {
			return "";
		}
		// For example, userId 123 and channelId 456 give "123,456".
		return userId + "," + channelId;
	}
}

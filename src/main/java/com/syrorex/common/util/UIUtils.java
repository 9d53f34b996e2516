/*
 * Shows short toasts and drops a repeat of the same text requested within one second of the
 * previous request. The two statics hold the time and text of that request. The int overload shows
 * any positive resource id with no repeat check.
 */
package com.syrorex.common.util;

import android.content.Context;
import android.widget.Toast;

public class UIUtils {

	private static long lastTimeInMillis;
	private static String lastText;
	
	/**
	 * 显示气泡，同一个气泡不能在1秒内连续显示。
	 * @param mContext
	 * @param text
	 */
	public static void showToast(Context mContext, String text) {
		if (!StringUtils.isEmpty(text)) {
			long curTimeInMillis = System.currentTimeMillis();
			if (0 == lastTimeInMillis) {
				lastTimeInMillis = curTimeInMillis;
				lastText = text;
			} else {
				// 如果气泡文本没变，并且距离上一个同样的气泡显示时间不超过1秒，则忽略。
				if ((curTimeInMillis - lastTimeInMillis < 1000) && lastText.equals(text)) {
					lastTimeInMillis = curTimeInMillis;
					return;
				}
			}
			lastTimeInMillis = curTimeInMillis;
			lastText = text;
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showToast(Context mContext, int text) {
		if (text > 0) {
			Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
		}
	}
		
}

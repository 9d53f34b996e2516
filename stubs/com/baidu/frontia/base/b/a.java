// Stand-in for a Baidu Frontia SDK internal class, com.baidu.frontia.base.b.a (network utilities), used
// by the Baidu Push file f/q.java kept in the tree. Only what q calls.
package com.baidu.frontia.base.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a {

	/** Whether a network connection is up. */
	public static boolean b(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}

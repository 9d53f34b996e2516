/*
 * Reports whether the device had an active network when the object was built, and whether that
 * network was Wi-Fi.
 */
package com.syrorex.account.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	private Context mContext;

	public NetWorkUtils(Context context) {
		mContext = context;
		connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network state is read only once here, so later calls report this snapshot; a new
		// instance is needed to see changes.
		networkInfo = connectivityManager.getActiveNetworkInfo();

	}

	public boolean isConnected() {
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public int getNetType() {
		// Returns 0 when not connected, 1 for Wi-Fi and 2 for any other connected type.
		int ret = 0;
		if (isConnected()) {
			int type = networkInfo.getType();

			if (type == ConnectivityManager.TYPE_WIFI) {
				ret = 1;
			} else {
				ret = 2;
			}
		}
		return ret;
	}

}

package com.syrorex.common;

import com.syrorex.base.AppConfigure;

/**
 * App-wide constants. The server address is a setting: both environments point at this machine by
 * default, and the system property "syrorex.server", read at each request, overrides them.
 */
public class Constant {

	public static final String CHARACTER_ENCODING = "UTF-8";

	public static final String SERVER_OFFICIAL = "http://127.0.0.1:8765";

	public static final String SERVER_DEVELOP = "http://127.0.0.1:8765";

	/** The server that requests go to, chosen by {@link AppConfigure#officialVersion}. */
	public static String getServerUrl() {
		// The property is read on each call, so a change takes effect at the next request.
		return System.getProperty("syrorex.server", AppConfigure.officialVersion ? SERVER_OFFICIAL : SERVER_DEVELOP);
	}
}

package com.syrorex.common;

import com.syrorex.base.AppConfigure;

/**
 * App-wide constants. The server address is a setting: the system property "syrorex.server"
 * overrides it, and both environments point at this machine by default.
 */
public class Constant {

	public static final String CHARACTER_ENCODING = "UTF-8";

	public static final String SERVER_OFFICIAL = System.getProperty("syrorex.server", "http://127.0.0.1:8765");

	public static final String SERVER_DEVELOP = System.getProperty("syrorex.server.dev", SERVER_OFFICIAL);

	/** The server that requests go to, chosen by {@link AppConfigure#officialVersion}. */
	public static String getServerUrl() {
		return AppConfigure.officialVersion ? SERVER_OFFICIAL : SERVER_DEVELOP;
	}
}

/*
 * Each value lives in a static field that a caller sets at start; until then, numbers read 0 and
 * strings read null. Only the two times and deviceID can be read back here, while screen size,
 * desity and deviceName have setters only.
 */
package com.syrorex.base;

/**
 * Device and time values gathered at start.
 */
public class SystemParams {

	/**
	 * Static, so one value is shared across the whole process and the last setter call wins.
	 */
	private static long currentTimeMillis;
	private static long bootTimeMillis;
	private static int screenWidth;
	private static int screenHeight;
	private static float desity;
	private static String deviceName;
	private static String deviceID;

	public static void setCurrentTimeMillis(long value) {
		currentTimeMillis = value;
	}

	public static long getCurrentTimeMillis() {
		return currentTimeMillis;
	}

	public static void setBootTimeMillis(long value) {
		bootTimeMillis = value;
	}

	public static long getBootTimeMillis() {
		return bootTimeMillis;
	}

	public static void setScreenWidth(int value) {
		screenWidth = value;
	}

	public static void setScreenHeight(int value) {
		screenHeight = value;
	}

	public static void setDesity(float value) {
		desity = value;
	}

	public static void setDeviceName(String value) {
		deviceName = value;
	}

	public static void setDeviceID(String value) {
		deviceID = value;
	}

	public static String getDeviceID() {
		return deviceID;
	}
}

/*
 * Forwards debug and error messages to android.util.Log under a fixed tag; each getLogger call
 * makes a new instance.
 */
package com.syrorex.log;

import android.util.Log;

/**
 * Logger that writes to android.util.Log under its tag.
 */
public class AndroidLogger implements Logger {

	private final String mTag;

	private AndroidLogger(String tag) {
		mTag = tag;
	}

	public static Logger getLogger(String tag) {
		return new AndroidLogger(tag);
	}

	@Override
	public void debug(String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(mTag, String.valueOf(msg));
	}

	@Override
	public void error(String msg) {
		Log.e(mTag, String.valueOf(msg));
	}
}

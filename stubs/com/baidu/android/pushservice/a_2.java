// Stand-in for a Baidu Push SDK internal class, referenced as com.baidu.android.pushservice.a_2 by the
// SDK file f/q.java kept in the tree (the SDK is served by no registry here). Only what q calls.
package com.baidu.android.pushservice;

import android.content.Context;

public class a_2 {

	/** Whether the SDK logs; the stand-in follows PushSettings' debug flag. */
	public static boolean a(Context context) {
		return PushSettings.isDebugMode();
	}
}

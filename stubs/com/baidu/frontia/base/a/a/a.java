// Stand-in for a Baidu Frontia SDK internal class, com.baidu.frontia.base.a.a.a (its logger), used by
// the Baidu Push file f/q.java kept in the tree. Only what q calls.
package com.baidu.frontia.base.a.a;

import android.util.Log;

public class a {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

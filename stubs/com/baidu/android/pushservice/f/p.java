// Stand-in for a Baidu Push SDK internal class, com.baidu.android.pushservice.f.p (a statistics sender),
// used by the SDK file f/q.java kept in the tree. Only what q uses; no inner classes, so no synthetic
// accessor name can clash with access$3200.
package com.baidu.android.pushservice.f;

import android.content.Context;

class p {
	Context a_4;
	/** Set while a send is pending. */
	boolean c_3;
	int sent;

	/** Sends the pending statistics; the stand-in only counts the attempt. */
	static void access$3200(p sender, boolean force) {
		sender.sent++;
	}
}

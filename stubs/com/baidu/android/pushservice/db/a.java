// Stand-in for a Baidu Push SDK internal class, com.baidu.android.pushservice.db.a (a store of bound
// channel and user ids), referenced by the SDK file e/i.java kept in the tree. Only what i calls.
package com.baidu.android.pushservice.db;

import java.util.HashMap;
import java.util.Map;

public class a {

	private static final a INSTANCE = new a();

	private final Map<String, String> mBinds = new HashMap<String, String>();

	public static a a() {
		return INSTANCE;
	}

	/** Records the user id bound to a channel id. */
	public synchronized void a(String channelId, String userId) {
		mBinds.put(channelId, userId);
	}
}

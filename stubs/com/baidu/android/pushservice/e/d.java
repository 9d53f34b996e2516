// Stand-in for a Baidu Push SDK internal class, com.baidu.android.pushservice.e.d (the owner of the bind
// state), called by the SDK files e/h.java and e/i.java kept in the tree. Only what they call; no inner
// classes, so no synthetic accessor name can clash with access$3300.
package com.baidu.android.pushservice.e;

import android.content.Context;

class d {
	String channelId;
	String userId;
	boolean bound;

	/** A bind succeeded for the account. */
	void a(Context context, c account) {
		account.bound = true;
	}

	/** Records the bind state after the listener was told. */
	void a(boolean bound, Context context, c account) {
		this.bound = bound;
	}

	/** Forgets the bind (the stand-in keeps only the ids). */
	void a(String channelId, String userId, boolean persist) {
		this.channelId = channelId;
		this.userId = userId;
		this.bound = false;
	}

	/** Remembers the bound ids. */
	void d(String channelId, String userId) {
		this.channelId = channelId;
		this.userId = userId;
	}

	/** Builds the result message handed to the listener, as a small JSON text. */
	static String access$3300(d owner, int code, String channelId, String appId, String requestId,
			String userId, String errorMsg, int state) {
		StringBuilder sb = new StringBuilder("{\"error_code\":").append(code);
		append(sb, "channel_id", channelId);
		append(sb, "app_id", appId);
		append(sb, "request_id", requestId);
		append(sb, "user_id", userId);
		append(sb, "error_msg", errorMsg);
		return sb.append(",\"state\":").append(state).append('}').toString();
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value != null) {
			sb.append(",\"").append(key).append("\":\"").append(value.replace("\\", "\\\\").replace("\"", "\\\""))
					.append('"');
		}
	}
}

// Stand-in for a Baidu Push SDK internal listener, com.baidu.android.pushservice.e.a, called by the SDK
// files e/h.java and e/i.java kept in the tree. Only the methods they call.
package com.baidu.android.pushservice.e;

interface a {
	/** Result of an unbind. */
	void b(int code, String message);

	/** Result of a bind. */
	void c(int code, String message);

	/** Result of a persisted bind. */
	void d(int code, String message);
}

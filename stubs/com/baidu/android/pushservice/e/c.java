// Stand-in for a Baidu Push SDK internal class, com.baidu.android.pushservice.e.c (the account a request
// runs for), referenced by the SDK file e/h.java kept in the tree. Only what h calls.
package com.baidu.android.pushservice.e;

class c {
	boolean bound;

	/** Whether the account is bound. */
	boolean g() {
		return bound;
	}
}

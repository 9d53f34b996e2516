// Stand-in for a Baidu Push SDK internal class, com.baidu.android.pushservice.e.g (a bind request),
// read by the SDK file e/h.java kept in the tree. Only the fields h reads.
package com.baidu.android.pushservice.e;

import android.content.Context;

class g {
	d i;
	Context a_4;
	boolean b;
	a c;
	String d_3;
	String e;
}

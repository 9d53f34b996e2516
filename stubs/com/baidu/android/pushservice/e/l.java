// Stand-in for a Baidu Push SDK internal interface, com.baidu.android.pushservice.e.l (a request result
// callback), implemented by the SDK files e/h.java and e/i.java kept in the tree. No constants here: an
// inherited field would capture names those files use.
package com.baidu.android.pushservice.e;

import java.util.HashMap;

interface l {
	void a(int code, HashMap<String, String> result);
}

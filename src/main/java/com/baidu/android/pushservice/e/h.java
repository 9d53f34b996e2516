/*
 * Handles the reply to a request held in b: reads channel_id and user_id from the result map,
 * tells the listener b.c the code, a built message and a state, and on code 0 calls back into b.i
 * before and after that notice.
 */
package com.baidu.android.pushservice.e;

import java.util.HashMap;

class h
        implements l {
    final c a;
    final g b;

    h(g request, c account) {
        this.b = request;
        this.a = account;
    }

    @Override
    public void a(int code, HashMap<String, String> result) {
        // A null result map skips everything, so the listener is not told at all.
        if (result != null) {
            String channelId = result.get("channel_id");
            String userId = result.get("user_id");
            String errorMsg = null;
            if (code == 0) {
                this.b.i.a(this.b.a_4, this.a);
            } else {
                errorMsg = result.get("error_msg");
            }
            boolean bound = this.a.g() && this.b.b;
            if (this.b.c != null) {
                // State is 0 only when a.g() and b.b are both true, otherwise 1.
                int state = bound ? 0 : 1;
                this.b.c.c(code, d.access$3300(this.b.i, code, channelId, this.b.d_3, this.b.e, userId, errorMsg, state));
            }
            if (code == 0) {
                this.b.i.a(bound, this.b.a_4, this.a);
            }
        }
    }
}

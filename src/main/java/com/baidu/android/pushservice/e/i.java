/*
 * Handles the reply for the stored channel and user values. On code 0 it updates the owner e, and
 * when a_4 is set also writes the pair to the database. It then passes a string built by
 * d.access$3300, with state -1, to the listener's d method when a_4 is set, or to its b method
 * otherwise.
 */
package com.baidu.android.pushservice.e;

import java.util.HashMap;

class i
        implements l {
    final a d_3;
    final boolean a_4;
    final d e;
    final String b;
    final String c;

    i(d owner, boolean persist, String channelId, String userId, a listener) {
        this.e = owner;
        this.a_4 = persist;
        this.b = channelId;
        this.c = userId;
        this.d_3 = listener;
    }

    @Override
    public void a(int code, HashMap<String, String> result) {
        String errorMsg;
        if (code == 0) {
            if (this.a_4) {
                this.e.d(this.b, this.c);
                com.baidu.android.pushservice.db.a.a().a(this.b, this.c);
                errorMsg = null;
            } else {
                this.e.a(null, this.c, false);
                errorMsg = null;
            }
        } else {
            // On any nonzero code the text under error_msg is passed on.
            errorMsg = result.get("error_msg");
        }
        if (this.d_3 != null) {
            String message = d.access$3300(this.e, code, null, this.c, this.b, null, errorMsg, -1);
            if (this.a_4) {
                this.d_3.d(code, message);
            } else {
                this.d_3.b(code, message);
            }
        }
    }
}

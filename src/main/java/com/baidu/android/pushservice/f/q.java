/*
 * Runs p.access$3200 with the stored force flag and then clears c_3, unless
 * com.baidu.frontia.base.b.a.b rejects the sender's a_4, in which case it only logs.
 */
package com.baidu.android.pushservice.f;

import com.baidu.android.pushservice.a_2;

class q
        implements Runnable {
    final boolean a_4;
    final p b;

    q(p sender, boolean force) {
        this.b = sender;
        this.a_4 = force;
    }

    @Override
    public void run() {
        if (!com.baidu.frontia.base.b.a.b(this.b.a_4)) {
            if (a_2.a(this.b.a_4)) {
                com.baidu.frontia.base.a.a.a.d("Statistics-BaseSender", "Network is not reachable!");
            }
        } else {
            p.access$3200(this.b, this.a_4);
            this.b.c_3 = false;
        }
    }
}

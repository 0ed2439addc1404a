/*
 * Worker thread that gets an e from f.a(owner.d, owner.b()), or builds a fresh e from owner.d when
 * that returns null. It hands the e to a.a only when V() is true. Otherwise, or on any exception,
 * it logs under PushLogSC2705.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e;
import com.huawei.android.pushagent.c.c.f;

class b extends Thread {
    final a owner;

    b(a owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            e trsInfo = f.a(owner.d, owner.b());
            if (trsInfo == null) {
                trsInfo = new e(owner.d);
            }
            if (trsInfo.V()) {
                a.a(owner, trsInfo);
            } else {
                com.huawei.android.pushagent.c.a.e.b("PushLogSC2705", "query trs error:" + owner.a());
            }
        } catch (Exception ex) {
            com.huawei.android.pushagent.c.a.e.c("PushLogSC2705", ex.toString(), ex);
        }
    }
}

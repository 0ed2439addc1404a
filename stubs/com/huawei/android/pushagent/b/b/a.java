// Stand-in for the Huawei push SDK: owner of a push-server (TRS) query and its stored result.
package com.huawei.android.pushagent.b.b;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

/**
 * Owner of a push-server query (run by the thread class {@code b} of this package): holds the
 * context {@link #d}, says whether to force the query ({@link #b()}), and keeps the result that
 * {@link #a(a, e)} stores.
 */
public class a {
    /** Context the query is made for. */
    final Context d;
    private final boolean force;
    private volatile e result;

    public a(Context context, boolean force) {
        this.d = context;
        this.force = force;
    }

    /** Short description for log lines. */
    public String a() {
        return "trs query for " + (d == null ? "no context" : d.getPackageName())
                + (force ? " (forced)" : "");
    }

    /** Whether the query is forced. */
    public boolean b() {
        return force;
    }

    /** Stores the query result in owner. */
    public static void a(a owner, e result) {
        if (owner != null) {
            owner.result = result;
        }
    }

    /** The stored query result, or null. */
    public e getResult() {
        return result;
    }
}

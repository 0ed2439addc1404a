// Stand-in for the Huawei push SDK: result of a push-server (TRS) query.
package com.huawei.android.pushagent.a;

import android.content.Context;

/**
 * Result of a push-server query for a context. Built empty (no result yet); {@link #V()} says
 * whether it holds a result, set with {@link #setResult(String)}.
 */
public class e {
    private final Context context;
    private volatile String result;

    public e(Context context) {
        this.context = context;
    }

    /** Whether this holds a query result. */
    public boolean V() {
        return result != null && result.length() > 0;
    }

    /** Stores the query result (e.g. the server address); null or "" means none. */
    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public Context getContext() {
        return context;
    }
}

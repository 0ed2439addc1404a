// Stand-in for the Huawei push SDK: the push-server (TRS) query.
package com.huawei.android.pushagent.c.c;

import android.content.Context;

import com.huawei.android.pushagent.a.e;

/**
 * Push-server query. There is no server: {@link #a(Context, boolean)} answers with the result
 * stored through {@link #store(e)}, or null when none is stored.
 */
public class f {
    private static volatile e stored;

    private f() {
    }

    /** Queries the push server for context; force asks even if a recent answer exists. */
    public static e a(Context context, boolean force) {
        return stored;
    }

    /** Sets (null clears) the answer {@link #a(Context, boolean)} gives. */
    public static void store(e result) {
        stored = result;
    }
}

// Stand-in for the Huawei push SDK: its logger, writing to android.util.Log.
package com.huawei.android.pushagent.c.a;

import android.util.Log;

/** Logger: {@link #b} is an info line, {@link #c} an error line with its throwable. */
public class e {
    private e() {
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void c(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

package com.norrerix.baselib.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用全局信息
 */

public class AppUtils {
    /**
     * The application context, null until init runs from the Application's onCreate.
     */
    public static Context context;

    private AppUtils() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /**
     * 是否为debug包，由manifest的debuggable决定
     */
    public static boolean isDebug() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}

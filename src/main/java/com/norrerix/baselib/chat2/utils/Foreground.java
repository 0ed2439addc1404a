/*
 * Counts activities between onStart and onStop through lifecycle callbacks registered on the
 * application. The app counts as in the foreground while that count is above zero. init must run
 * before get returns an instance; PushUtil relies on this check.
 */
package com.norrerix.baselib.chat2.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：至少有一个Activity处于started状态时为前台
 */

public class Foreground implements Application.ActivityLifecycleCallbacks {
    private static Foreground instance;
    /**
     * For example, A starts (1), B starts (2), A stops (1): the app is still in the foreground
     * while moving between screens.
     */
    private int startedCount;

    private Foreground() {
    }

    /**
     * Call once from the Application. Each call starts a new count on the given application.
     */
    public static void init(Application application) {
        // Each call replaces the instance with a fresh zero count.
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(instance);
    }

    /**
     * Null before init.
     */
    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

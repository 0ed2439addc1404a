/*
 * Keeps track of the app's activities for shared access. The singleton comes from
 * initAppController, which also registers the static lifecycle callbacks that keep sActivityList
 * and the weak top reference current. The instance methods work only on the stack that callers
 * push and remove themselves. The static getTopActivity reads the callback-driven records and does
 * not need the instance.
 */
package com.norrerix.baselib.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norrerix.baselib.utils.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps two separate records. activityStack changes only through explicit push and remove calls,
 * while sActivityList and the weak top reference follow the lifecycle callbacks.
 */
public class AppController {
    private static AppController instance;
    private Stack<Activity> activityStack = new Stack<>();

    public static AppController initAppController(Application app) {
        app.registerActivityLifecycleCallbacks(mCallbacks);
        return instance == null ? (instance = new AppController()) : instance;
    }

    private AppController() {
    }

    /**
     * 添加元素
     *
     * @param activity
     */
    public void push(Activity activity) {
        activityStack.push(activity);
    }

    public void remove(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity getOnce() {
        // Returns the most recently pushed activity. Stack.lastElement throws
        // NoSuchElementException when nothing has been pushed, so callers must push first.
        return activityStack.lastElement();
    }

    public Activity findActivity(String name) {
        for (Activity activity : activityStack) {
            // Matches on the simple class name, scanning from the oldest entry. With two instances
            // of one activity class, the earlier one pushed is returned, and null is returned when
            // none matches.
            if (activity.getClass().getSimpleName().equals(name)) {
                return activity;
            }
        }
        return null;
    }

    public void finishAll() {
        for (Activity activity : activityStack)
            activity.finish();
        // The stack is cleared once, after the loop, because removing entries inside the for-each
        // would throw ConcurrentModificationException. finish() only asks each activity to close.
        activityStack.removeAllElements();
    }

    //************************记录运行的Activity************************//
    static List<Activity> sActivityList = new LinkedList<>();
    static WeakReference<Activity> sTopActivityWeakRef;

    private static void setTopActivityWeakRef(Activity activity) {
        //跳过权限申请Activity
        if (activity.getClass() == PermissionUtils.PermissionActivity.class) {
            return;
        }
        // If the old activity has been garbage collected, get() returns null and equals(null) is
        // false, so the reference is replaced. An unchanged activity keeps its existing reference.
        boolean isChanged = sTopActivityWeakRef == null || !activity.equals(sTopActivityWeakRef.get());
        if (isChanged) {
            sTopActivityWeakRef = new WeakReference<>(activity);
        }
    }

    /**
     * 申明对象的生命周期回调接口
     */
    private static Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Appending here keeps the list in creation order, so its last element is the newest
            // activity not yet destroyed.
            sActivityList.add(activity);
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTopActivityWeakRef(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            sActivityList.remove(activity);
        }
    };


    /**
     * 获取顶层Activity：
     * 优先取sTopActivityWeakRef中的Activity，为空时取最后创建且未销毁的Activity
     */
    public static Activity getTopActivity() {
        // Returns null when the weak reference is unset or cleared and the list is empty, for
        // example before any activity is created. The fallback list does include the permission
        // activity.
        if (sTopActivityWeakRef != null) {
            Activity activity = sTopActivityWeakRef.get();
            if (activity != null) {
                return activity;
            }
        }
        Activity topActivity = null;
        List<Activity> activityList = sActivityList;
        int size = activityList.size();
        if (size > 0) {
            topActivity = activityList.get(size - 1);
        }
        return topActivity;
    }
}

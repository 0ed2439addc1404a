package com.norrerix.baselib.view.load.core;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.norrerix.baselib.view.load.callback.Callback;

/**
 * 状态页的入口。register wraps the target in a container that takes the target's place in its
 * parent, so the loading, error and empty pages can be shown in the target's area.
 */

public class Load {
    private static Load sDefault;

    private Load() {
    }

    public static Load getDefault() {
        if (sDefault == null) {
            sDefault = new Load();
        }
        return sDefault;
    }

    /**
     * @param target           a View, an Activity (its content view) or a support Fragment (its view)
     * @param onReloadListener called on a tap on the error or empty page; may be null
     */
    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return register(target, null, onReloadListener);
    }

    /**
     * @param context used to build the pages; null takes the target's own context
     */
    public LoadService register(Object target, Context context, Callback.OnReloadListener onReloadListener) {
        View view;
        if (target instanceof Activity) {
            // The target must already have its content view set.
            ViewGroup content = (ViewGroup) ((Activity) target).findViewById(android.R.id.content);
            view = content.getChildAt(0);
        } else if (target instanceof Fragment) {
            view = ((Fragment) target).getView();
        } else {
            view = (View) target;
        }
        return new LoadService(view, context == null ? view.getContext() : context, onReloadListener);
    }
}

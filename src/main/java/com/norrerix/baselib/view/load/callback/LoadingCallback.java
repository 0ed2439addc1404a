/*
 * Loading page showing a centered ProgressBar that fills the target's area.
 */
package com.norrerix.baselib.view.load.callback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中页面
 */

public class LoadingCallback extends Callback {

    @Override
    protected View onCreateView(Context context) {
        FrameLayout layout = new FrameLayout(context);
        layout.addView(new ProgressBar(context), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return layout;
    }

    @Override
    protected boolean isReloadable() {
        // Returning false means getRootView sets no click listener, so tapping the spinner never
        // calls OnReloadListener.
        return false;
    }
}

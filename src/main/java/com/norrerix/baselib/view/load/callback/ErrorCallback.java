/*
 * Error page: centered gray text, reloadable on a tap through Callback's default.
 */
package com.norrerix.baselib.view.load.callback;

import android.content.Context;
import android.view.View;

/**
 * 加载失败页面，点击重试
 */

public class ErrorCallback extends Callback {

    @Override
    protected View onCreateView(Context context) {
        return TextPage.create(context, "加载失败，点击重试");
    }
}

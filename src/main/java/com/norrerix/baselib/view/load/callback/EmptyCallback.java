/*
 * Empty-data page: centered gray text, reloadable on a tap through Callback's default.
 */
package com.norrerix.baselib.view.load.callback;

import android.content.Context;
import android.view.View;

/**
 * 空数据页面，点击重试
 */

public class EmptyCallback extends Callback {

    @Override
    protected View onCreateView(Context context) {
        return TextPage.create(context, "暂无数据");
    }
}

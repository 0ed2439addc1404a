package com.norrerix.baselib.view.load.callback;

import android.content.Context;
import android.view.View;

/**
 * 状态页（加载中、失败、空数据）的基类。Each subclass builds its own page, and LoadService
 * creates it through the public no-argument constructor.
 */

public abstract class Callback {
    private View rootView;

    /**
     * 创建状态页，每个实例只调用一次
     */
    protected abstract View onCreateView(Context context);

    /**
     * 点击状态页时是否回调OnReloadListener
     */
    protected boolean isReloadable() {
        return true;
    }

    /**
     * The page is built on the first call and reused after that.
     */
    public View getRootView(Context context, final OnReloadListener onReloadListener) {
        if (rootView == null) {
            rootView = onCreateView(context);
            if (isReloadable()) {
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onReloadListener != null) {
                            onReloadListener.onReload(v);
                        }
                    }
                });
            }
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}

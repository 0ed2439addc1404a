/*
 * Runs doLazyBusiness when the fragment is visible: on a true visibility hint, or at initData time
 * if the hint is already true. Both paths can fire, so it may run more than once.
 */
package com.norrerix.baselib.base;

import android.os.Bundle;

/**
 * 懒加载fragment的基类
 */

public abstract class BaseLazyFragment<P extends IPresenter> extends BaseFragment<P> {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            doLazyBusiness();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getUserVisibleHint()) {
            doLazyBusiness();
        }
    }

    /**
     * 懒加载
     */
    public abstract void doLazyBusiness();
}

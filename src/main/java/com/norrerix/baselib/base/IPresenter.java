package com.norrerix.baselib.base;

/**
 * 基类 presenter接口
 */

public interface IPresenter {
    void onStart();//开始的初始化

    /**
     * BaseActivity and BaseFragment call this from their own onDestroy.
     */
    void onDestroy();//上层结束
}

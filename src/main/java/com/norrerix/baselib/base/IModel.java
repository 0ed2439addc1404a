package com.norrerix.baselib.base;

/**
 * 基类 Model接口
 */

public interface IModel {
    /**
     * Implementations release what they hold here when the owning layer ends.
     */
    void onDestroy();
}

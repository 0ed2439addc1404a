package com.norrerix.baselib.base;

/**
 * model基类
 */

public class BaseModel implements IModel {

    public BaseModel() {
    }

    /**
     * Nothing is held here, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}

/*
 * Callback that receives the FilterObservable whose selection changed.
 */
package com.norrerix.harp.features.subscribe.observer;

/**
 * 筛选价格 排序 选择观察者
 */
public interface FilterObserver {

    void update(FilterObservable filterObservable);
}

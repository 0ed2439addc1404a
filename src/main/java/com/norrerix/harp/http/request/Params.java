/*
 * Request parameters that always use CommonParamsBuilder and RequestTrackerImpl, plus a
 * local-cache flag.
 */
package com.norrerix.harp.http.request;

import org.xutils.http.RequestParams;

/**
 * 数据请求参数
 */
public class Params extends RequestParams {

    private boolean useCache;

    public Params(String uri, String[] signs) {
        // Every Params gets a fresh tracker, so login-timeout handling applies to all requests
        // built this way.
        super(uri, new CommonParamsBuilder(), null, signs);
        super.setRequestTracker(new RequestTrackerImpl());
    }


    /**
     * 使用本地缓存
     */
    public void setUseCache(boolean isCache) {
        // Set to true by HttpMethod.get when offline with a cache callback.
        useCache = isCache;
    }

    public boolean getUseCache() {
        return useCache;
    }
}

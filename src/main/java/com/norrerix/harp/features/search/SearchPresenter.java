/*
 * Fetches hot keywords and teacher search results over HTTP and pushes them to the search view.
 * Hot keywords use a cached GET: the cached response is remembered but never trusted alone, and
 * the network response replaces it unless empty. Display only follows a result that passes
 * reqSuccess. search asks for page 1 of teachers filtered by name and turns any failure or
 * unsuccessful result into the error state. Both requests' Cancelable handles are kept so
 * onDestroy can cancel them.
 */
package com.norrerix.harp.features.search;

import com.norrerix.baselib.base.BasePresenter;
import com.norrerix.baselib.base.IModel;
import com.norrerix.baselib.utils.ObjectUtils;
import com.norrerix.baselib.view.load.callback.ErrorCallback;
import com.norrerix.harp.bean.CommonBean;
import com.norrerix.harp.bean.Teacher;
import com.norrerix.harp.global.URLConstants;
import com.norrerix.harp.http.HttpMethod;
import com.norrerix.harp.http.HttpResult;
import com.norrerix.harp.http.ResultUtils;
import com.norrerix.harp.http.request.Params;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 描述:{@link com.norrerix.harp.features.search.SearchPresenter} 搜索老师的Presenter
 */

public class SearchPresenter extends BasePresenter<IModel,ISearch.ISearchView> implements ISearch.ISearchPresenter {
    /**
     * Holds only the most recent search request, since each search overwrites it.
     */
    private Callback.Cancelable cancelable;
    private Callback.Cancelable hotCancelable;

    public SearchPresenter(ISearch.ISearchView rootView) {
        super(rootView);
    }

    @Override
    public void getHotKeywords() {
        Params params = new Params(URLConstants.GETHOTKEYWORDS,new String[]{"keywords"});
        params.setUseCache(true);
        // 1000 × 60 × 60 × 24 × 3 = 259,200,000 ms, three days, which fits in an int.
        params.setCacheMaxAge(1000 * 60 * 60 * 24 * 3);
        hotCancelable = HttpMethod.get(params, new Callback.CacheCallback<HttpResult<List<CommonBean>>>() {
            // Shared between onCache and onSuccess of this one request, so a cached response can
            // stand in for an empty network one.
            private HttpResult<List<CommonBean>> result = null;

            @Override
            public boolean onCache(HttpResult<List<CommonBean>> result) {
                this.result = result;
                // Both branches return false, so the request always goes on to the network after a
                // cache hit.
                if(ObjectUtils.isEmpty(result.getBody())) return false;

                return false;
            }

            @Override
            public void onSuccess(HttpResult<List<CommonBean>> result) {
                // For example, if the cache held a list and the network result is empty, the
                // cached list is checked and shown instead.
                if(ObjectUtils.isNotEmpty(result)) this.result = result;
                if(ResultUtils.reqSuccess(this.result)) mRootView.showHot(this.result.getBody());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void search(String keywords) {
        // Only the first page is requested, and the name is passed as teachername.
        Params params = new Params(URLConstants.SUBSCRIBE_TEA_LIST, null);
        params.addParameter("teachername", keywords);
        params.addParameter("page", 1);
        cancelable = HttpMethod.get(params, new Callback.CommonCallback<HttpResult<List<Teacher>>>() {
            @Override
            public void onSuccess(HttpResult<List<Teacher>> result) {
                // A successful result with an empty body still reaches showSearchResult, where the
                // results fragment shows its empty state.
                if(ResultUtils.reqSuccess(result)){
                    mRootView.showSearchResult(result.getBody());
                }else mRootView.showCallback(ErrorCallback.class);

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows the same error state, and reloading from it repeats the
                // search with the activity's stored keywords.
                mRootView.showCallback(ErrorCallback.class);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending search and hot keywords so their callbacks do not reach a destroyed
        // view.
        if (ObjectUtils.isNotEmpty(cancelable)) {
            cancelable.cancel();
        }
        if (ObjectUtils.isNotEmpty(hotCancelable)) {
            hotCancelable.cancel();
        }
    }
}

// Stand-in for the SmartRefreshLayout library: what callers may do with a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Pull-to-refresh / load-more container. Each method returns this layout. */
public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** True: pulling up shows "no more data" and does not load. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends a refresh. */
    RefreshLayout finishRefresh();

    /** Ends a load-more. */
    RefreshLayout finishLoadMore();

    /** Ends a load-more and marks that there is no more data. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}

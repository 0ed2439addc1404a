// Stand-in for the SmartRefreshLayout library: pull-up load-more listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls up far enough at the bottom; end it with finishLoadMore(). */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

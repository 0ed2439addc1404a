// Stand-in for the SmartRefreshLayout library: pull-down refresh listener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when the user pulls down far enough at the top; end it with finishRefresh(). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

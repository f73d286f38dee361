/*
 * Stand-in for SmartRefreshLayout 1.1 (not served by any registry): pull-up listener, written
 * from the app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

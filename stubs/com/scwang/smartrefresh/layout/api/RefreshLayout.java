/*
 * Stand-in for SmartRefreshLayout 1.1 (not served by any registry): the RefreshLayout interface,
 * written from the app's callers. The app only uses it as the listener parameter type; it carries
 * the state calls a listener may make on the layout it was given.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);
}

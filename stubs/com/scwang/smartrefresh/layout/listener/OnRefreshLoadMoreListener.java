/*
 * Stand-in for SmartRefreshLayout 1.1 (not served by any registry): both listeners in one,
 * written from the app's callers (AllOrderFragment passes one to setOnLoadMoreListener).
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}

/*
 * Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh), which this build does
 * not have: only the two calls the app makes on a refresh layout.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}

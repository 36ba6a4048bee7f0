// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x): the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

/** What a refresh or load-more listener may do with the layout that called it. */
public interface RefreshLayout {

    /** Ends a running refresh; success says whether it went well. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a running load-more. */
    RefreshLayout finishLoadMore();

    /** Ends a running load-more and marks that there is nothing more to load. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** While true, load-more does not start. */
    RefreshLayout setNoMoreData(boolean noMoreData);
}

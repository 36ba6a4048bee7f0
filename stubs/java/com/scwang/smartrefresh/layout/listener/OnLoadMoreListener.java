// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x): load-more callback.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called once when the layout enters the loading state; end it with finishLoadMore. */
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}

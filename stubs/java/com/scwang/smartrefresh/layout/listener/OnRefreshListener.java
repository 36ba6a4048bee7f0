// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh, 1.x): refresh callback.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called once when the layout enters the refreshing state; end it with finishRefresh. */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}

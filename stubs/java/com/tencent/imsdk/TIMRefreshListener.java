// Stand-in for the Tencent IM SDK (com.tencent.imsdk): local data refresh events.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}

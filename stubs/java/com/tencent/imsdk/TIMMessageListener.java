// Stand-in for the Tencent IM SDK (com.tencent.imsdk): new messages for the logged-in user; returning true stops the other listeners.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}

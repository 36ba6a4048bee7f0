// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): the logged-in user's conversation list.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.List;

import standin.im.ImService;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    private TIMManagerExt() {
    }

    public static TIMManagerExt getInstance() {
        return instance;
    }

    /** The logged-in user's conversations, the latest active first. */
    public List<TIMConversation> getConversationList() {
        return ImService.get().conversations(TIMManager.getInstance().getLoginUser());
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        String me = TIMManager.getInstance().getLoginUser();
        return !me.isEmpty() && ImService.get().deleteConversation(new TIMConversation(me, type, peer));
    }
}

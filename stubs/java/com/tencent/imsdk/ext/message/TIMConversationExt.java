// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): history, read state, drafts and revoke
// of one conversation, kept by standin.im.ImService.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

import standin.im.ImService;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages, newest first; with lastMsg, the ones older than it. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        ImService.post(() -> cb.onSuccess(ImService.get().messages(conversation, count, lastMsg)));
    }

    public List<TIMMessage> getLastMsgs(long count) {
        return ImService.get().messages(conversation, (int) Math.min(count, Integer.MAX_VALUE), null);
    }

    public long getUnreadMessageNum() {
        return ImService.get().unread(conversation);
    }

    /** Marks msg and everything before it read; null marks the whole conversation read. */
    public void setReadMessage(TIMMessage msg, TIMCallBack cb) {
        ImService.get().markRead(conversation, msg);
        if (cb != null) ImService.post(cb::onSuccess);
    }

    public boolean hasDraft() {
        return ImService.get().draft(conversation) != null;
    }

    public TIMMessageDraft getDraft() {
        return ImService.get().draft(conversation);
    }

    /** null clears the draft. */
    public void setDraft(TIMMessageDraft draft) {
        ImService.get().setDraft(conversation, draft);
    }

    /** Revokes a message the owner sent: both sides' copies get status HasRevoked. */
    public void revokeMessage(TIMMessage msg, TIMCallBack cb) {
        int code = ImService.get().revoke(conversation, msg);
        if (cb == null) return;
        ImService.post(() -> {
            if (code == 0) cb.onSuccess();
            else cb.onError(code, ImService.describe(code));
        });
    }
}

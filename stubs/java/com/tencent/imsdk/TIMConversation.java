// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a conversation of one owner with a peer (a user for
// C2C, a group id for Group). A light handle: the messages live in standin.im.ImService.
package com.tencent.imsdk;

import java.util.Objects;

import standin.im.ImService;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;

    public TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner == null ? "" : owner;
        this.type = type;
        this.peer = peer == null ? "" : peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Stand-in: whose conversation this is. */
    public String getOwner() {
        return owner;
    }

    /** Sends from the logged-in user; the message is stored at once with status Sending. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, false, cb);
    }

    /** Delivered only to a peer logged in now; stored nowhere. */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        send(msg, true, cb);
    }

    private void send(TIMMessage msg, boolean online, TIMValueCallBack<TIMMessage> cb) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me.isEmpty()) {
            msg.setStatus(TIMMessageStatus.SendFail);
            if (cb != null) ImService.post(() -> cb.onError(ImService.ERR_NOT_LOGGED_IN, ImService.describe(ImService.ERR_NOT_LOGGED_IN)));
            return;
        }
        ImService.get().send(me, type, peer, msg, online, cb);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TIMConversation)) return false;
        TIMConversation c = (TIMConversation) o;
        return owner.equals(c.owner) && type == c.type && peer.equals(c.peer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(owner, type, peer);
    }
}

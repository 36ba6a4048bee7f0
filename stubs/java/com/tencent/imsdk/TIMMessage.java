// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message. Each side of a conversation holds its
// own copy (same unique id, shared elements); the service (standin.im.ImService) stamps and stores them.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong ids = new AtomicLong(System.currentTimeMillis() << 8);

    private final List<TIMElem> elems = new ArrayList<>();
    private long uniqueId = ids.incrementAndGet();
    private TIMConversation conversation;
    private String sender;
    private long timestamp = System.currentTimeMillis() / 1000;
    private volatile TIMMessageStatus status = TIMMessageStatus.Sending;
    private volatile boolean read;

    public TIMMessage() {
    }

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    /** The conversation this copy belongs to; null until the message is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender == null ? "" : sender;
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : TIMFriendshipManager.profile(sender);
    }

    /** True for a message that the conversation's owner sent (or is about to send). */
    public boolean isSelf() {
        return sender == null || conversation == null || sender.equals(conversation.getOwner());
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** No group option is ever set here, so every message is received and notified. */
    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    public boolean isRead() {
        return read || isSelf();
    }

    // Service side (standin.im.ImService).

    public void stamp(TIMConversation conversation, String sender, long timestamp) {
        this.conversation = conversation;
        this.sender = sender;
        this.timestamp = timestamp;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** The other side's copy: same id, sender, time, status and elements, unread. */
    public TIMMessage copyFor(TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.uniqueId = uniqueId;
        copy.stamp(conversation, sender, timestamp);
        copy.status = status;
        return copy;
    }
}

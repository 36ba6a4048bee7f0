package com.brarilio.agent.app.im.model;

import com.tencent.imsdk.TIMConversationType;

/**
 * A conversation in the message center. Sorting puts the newest last message first; two
 * conversations are equal when identify and type match.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;

    protected String name;

    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * @return the drawable shown when there is no avatar URL
     */
    public abstract int getAvatar();

    public abstract String getAvatarUrl();

    public abstract String getLastMessageSummary();

    /**
     * @return the last message's time in seconds, 0 when there is none
     */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    @Override
    public int compareTo(Conversation another) {
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Conversation)) return false;
        Conversation that = (Conversation) o;
        return type == that.type && (identify == null ? that.identify == null : identify.equals(that.identify));
    }

    @Override
    public int hashCode() {
        return 31 * (identify == null ? 0 : identify.hashCode()) + (type == null ? 0 : type.hashCode());
    }
}

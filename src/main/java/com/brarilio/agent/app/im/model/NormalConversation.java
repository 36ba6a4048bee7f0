/*
 * Builds message-center entries from SDK conversations. The constructor takes identify and type
 * from the conversation and a name from a shared profile cache, fetching a C2C peer's profile when
 * none is cached. The last message is loaded lazily from the SDK and drives the summary and the
 * time used for sorting; the cache also supplies the avatar URL.
 */
package com.brarilio.agent.app.im.model;

import com.brarilio.agent.R;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * A C2C or group conversation. Gson carries only identify, name and type (the SDK objects are
 * transient), which is what a notification hands to MainActivity.
 */
public class NormalConversation extends Conversation {

    /**
     * Peer profiles fetched so far, so later conversations get the nickname at once.
     */
    private static final Map<String, TIMUserProfile> PROFILES = new ConcurrentHashMap<>();

    private transient TIMConversation conversation;

    private transient Message lastMessage;

    public NormalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        type = conversation.getType();
        identify = conversation.getPeer();
        // A cached profile with an empty nickname still gives identify as the name, and because it
        // is cached it is not fetched again.
        TIMUserProfile profile = PROFILES.get(identify);
        name = profile == null || profile.getNickName() == null || profile.getNickName().isEmpty()
                ? identify : profile.getNickName();
        // Only C2C peers are fetched; a group keeps its peer id as its name unless setName changes
        // it.
        if (type == TIMConversationType.C2C && profile == null) {
            loadProfile();
        }
    }

    private void loadProfile() {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(identify),
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Timber.e("get profile error " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        // Only the first returned profile is used, since exactly one identifier
                        // was asked for; it is cached even when its nickname is empty.
                        if (profiles == null || profiles.isEmpty()) return;
                        TIMUserProfile profile = profiles.get(0);
                        PROFILES.put(identify, profile);
                        // A name set meanwhile (a remark) is kept.
                        if (identify.equals(name) && profile.getNickName() != null && !profile.getNickName().isEmpty()) {
                            name = profile.getNickName();
                        }
                    }
                });
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * @return the set last message, else the newest stored one, or null
     */
    private Message getLastMessage() {
        // The SDK is queried only while no message is held. A peer whose newest message
        // MessageFactory cannot wrap stays null, so every call queries again.
        if (lastMessage == null && conversation != null) {
            List<TIMMessage> msgs = new TIMConversationExt(conversation).getLastMsgs(1);
            if (msgs != null && !msgs.isEmpty()) {
                lastMessage = MessageFactory.getMessage(msgs.get(0));
            }
        }
        return lastMessage;
    }

    @Override
    public int getAvatar() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getAvatarUrl() {
        TIMUserProfile profile = PROFILES.get(identify);
        return type == TIMConversationType.C2C && profile != null ? profile.getFaceUrl() : null;
    }

    @Override
    public String getLastMessageSummary() {
        Message message = getLastMessage();
        return message == null ? "" : message.getSummary();
    }

    @Override
    public long getLastMessageTime() {
        Message message = getLastMessage();
        // 0 for an empty conversation sorts it after every conversation with a later time, as
        // compareTo orders newest first.
        return message == null ? 0 : message.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        // After Gson rebuilds the object, the transient conversation is null, so the unread count
        // and the last message fall back to 0 and empty.
        return conversation == null ? 0 : new TIMConversationExt(conversation).getUnreadMessageNum();
    }
}

// Stand-in for the Tencent IM SDK (com.tencent.imsdk): per-user settings applied at login. The ext configs
// (ext.message, ext.sns, ext.group) wrap one of these and carry its settings on.
package com.tencent.imsdk;

public class TIMUserConfig {
    TIMFriendshipSettings friendshipSettings;
    TIMUserStatusListener userStatusListener;
    TIMConnListener connectionListener;

    public TIMUserConfig() {
    }

    protected TIMUserConfig(TIMUserConfig base) {
        friendshipSettings = base.friendshipSettings;
        userStatusListener = base.userStatusListener;
        connectionListener = base.connectionListener;
    }

    public TIMUserConfig setFriendshipSettings(TIMFriendshipSettings settings) {
        friendshipSettings = settings;
        return this;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        return this;
    }
}

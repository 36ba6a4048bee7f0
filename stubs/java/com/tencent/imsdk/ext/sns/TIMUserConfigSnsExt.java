// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.sns): the user config with friendship settings
// (kept only).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigSnsExt extends TIMUserConfig {
    private boolean friendshipStorage;
    private TIMFriendshipProxyListener friendshipProxyListener;

    public TIMUserConfigSnsExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigSnsExt enableFriendshipStorage(boolean enable) {
        friendshipStorage = enable;
        return this;
    }

    public TIMUserConfigSnsExt setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        friendshipProxyListener = listener;
        return this;
    }
}

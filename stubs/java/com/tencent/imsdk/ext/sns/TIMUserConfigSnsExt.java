// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.sns): the user config with friendship settings
// (taken and left unused: the stand-in has no such option).
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigSnsExt extends TIMUserConfig {
    public TIMUserConfigSnsExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigSnsExt enableFriendshipStorage(boolean enable) {
        return this;
    }

    public TIMUserConfigSnsExt setFriendshipProxyListener(TIMFriendshipProxyListener listener) {
        return this;
    }
}

// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): the user config with message settings
// (taken and left unused: the stand-in always stores messages and keeps recent contacts).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt enableRecentContactNotify(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt enableAutoReport(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt enableRecentContact(boolean enable) {
        return this;
    }

    public TIMUserConfigMsgExt setMessageRevokedListener(TIMMessageRevokedListener listener) {
        return this;
    }

    public TIMUserConfigMsgExt setMessageReceiptListener(TIMMessageReceiptListener listener) {
        return this;
    }
}

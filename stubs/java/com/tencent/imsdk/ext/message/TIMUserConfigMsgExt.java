// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): the user config with message settings
// (kept only: the stand-in always stores messages and keeps recent contacts).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean readReceipt;
    private boolean recentContactNotify;
    private boolean autoReport;
    private boolean storage;
    private boolean recentContact;
    private TIMMessageRevokedListener messageRevokedListener;
    private TIMMessageReceiptListener messageReceiptListener;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableRecentContactNotify(boolean enable) {
        recentContactNotify = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableAutoReport(boolean enable) {
        autoReport = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        storage = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableRecentContact(boolean enable) {
        recentContact = enable;
        return this;
    }

    public TIMUserConfigMsgExt setMessageRevokedListener(TIMMessageRevokedListener listener) {
        messageRevokedListener = listener;
        return this;
    }

    public TIMUserConfigMsgExt setMessageReceiptListener(TIMMessageReceiptListener listener) {
        messageReceiptListener = listener;
        return this;
    }
}

// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.group): the user config with group settings
// (kept only).
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigGroupExt extends TIMUserConfig {
    private boolean groupStorage;
    private TIMGroupAssistantListener groupAssistantListener;

    public TIMUserConfigGroupExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigGroupExt enableGroupStorage(boolean enable) {
        groupStorage = enable;
        return this;
    }

    public TIMUserConfigGroupExt setGroupAssistantListener(TIMGroupAssistantListener listener) {
        groupAssistantListener = listener;
        return this;
    }
}

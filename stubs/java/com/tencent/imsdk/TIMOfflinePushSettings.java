// Stand-in for the Tencent IM SDK (com.tencent.imsdk): whether offline pushes reach this device.
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}

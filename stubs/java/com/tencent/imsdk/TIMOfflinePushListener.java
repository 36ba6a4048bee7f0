// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message for the device's last user while that user is offline.
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}

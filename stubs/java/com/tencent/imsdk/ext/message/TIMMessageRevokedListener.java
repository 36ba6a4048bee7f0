// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message): a message was revoked.
package com.tencent.imsdk.ext.message;

public interface TIMMessageRevokedListener {
    void onMessageRevoked(TIMMessageLocator locator);
}

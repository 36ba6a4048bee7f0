// Stand-in for the Tencent IM SDK (com.tencent.imsdk): the logged-in user was forced offline or the sig expired.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}

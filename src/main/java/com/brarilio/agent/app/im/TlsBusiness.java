/*
 * Exposes TLSService through a lazily created singleton: init sets up the TLS SDK with a Context,
 * and logout clears the stored login info for the given id.
 */
package com.brarilio.agent.app.im;

import android.content.Context;

import com.brarilio.agent.app.im.tls.TLSService;

/**
 * TLS登录模块的初始化工作
 */

public class TlsBusiness {

    private static TlsBusiness instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static TlsBusiness getInstance() {
        if (instance == null) {
            synchronized (TlsBusiness.class) {
                instance = new TlsBusiness();
            }
        }
        return instance;
    }

    public TlsBusiness() {
    }

    /**
     * TLS SDK 的初始化
     *
     * @param context application context
     */
    public void init(Context context) {
        // TLS 模块初始化
        TLSService.getInstance().initTlsSdk(context);
    }

    //清理TLS模块的用户登录信息
    public void logout(String id) {
        TLSService.getInstance().clearUserInfo(id);
    }

}

/*
 * Holds the TLS login helper in a process-wide singleton for password login and for reading the
 * last user and their signature, which callers use to log into the IM SDK without asking again.
 * initTlsSdk must run before login, because it replaces the field with a helper configured with
 * the app id, account type and version. needLogin compares the user against the one the IM manager
 * reports as logged in.
 */
package com.brarilio.agent.app.im.tls;

import android.content.Context;

import com.tencent.imsdk.TIMManager;

import java.nio.charset.StandardCharsets;

import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

import timber.log.Timber;

/**
 * TLS 登录服务<p>
 * 密码登录, 记住最后登录的用户及其userSig, 供自动登录IMSDK使用<p/>
 */
public class TLSService {

    private static TLSService instance;

    /**
     * Starts as the unconfigured helper; initTlsSdk swaps in the configured one.
     */
    private TLSLoginHelper loginHelper = TLSLoginHelper.getInstance();

    public static TLSService getInstance() {
        if (instance == null) {
            synchronized (TLSService.class) {
                instance = new TLSService();
            }
        }
        return instance;
    }

    private TLSService() {
    }

    /**
     * TLS SDK 初始化, 使用 {@link TLSConfiguration} 中的配置
     */
    public void initTlsSdk(Context context) {
        // The application context is passed so the helper never keeps an Activity alive.
        loginHelper = TLSLoginHelper.getInstance().init(context.getApplicationContext(),
                TLSConfiguration.SDK_APPID, TLSConfiguration.ACCOUNT_TYPE, TLSConfiguration.APP_VERSION);
        Timber.d("initTlsSdk --- " + TLSConfiguration.SDK_APPID);
    }

    /**
     * 最后登录的用户, 没有时为null
     */
    public String getLastUserIdentifier() {
        TLSUserInfo userInfo = loginHelper.getLastUserInfo();
        return userInfo == null ? null : userInfo.identifier;
    }

    public String getUserSig(String identifier) {
        return loginHelper.getUserSig(identifier);
    }

    /**
     * 该用户在本次运行中还没有登录IMSDK时需要登录
     */
    public boolean needLogin(String identifier) {
        // Null means no remembered user, which always needs a login; otherwise a login is needed
        // unless the IM manager is already logged in as that same user.
        return identifier == null || !identifier.equals(TIMManager.getInstance().getLoginUser());
    }

    /**
     * 清除TLS记住的用户信息
     */
    public void clearUserInfo(String identifier) {
        Timber.d("clearUserInfo --- " + identifier);
        loginHelper.clearUserInfo(identifier, true);
    }

    public void TLSPwdLogin(String identifier, String password, TLSPwdLoginListener listener) {
        // The password is sent as UTF-8 bytes, and a null password becomes an empty array, so the
        // helper never receives null.
        loginHelper.TLSPwdLogin(identifier, password == null ? new byte[0] : password.getBytes(StandardCharsets.UTF_8), listener);
    }

    public void setLastErrno(int errno) {
    }
}

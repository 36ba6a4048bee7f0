/*
 * Logs a user in through two steps: a TLS password login, then an IM SDK login with the userSig
 * that TLSService holds for the returned identifier. The caller's TIMCallBack is kept in a field
 * so the asynchronous listener can report the final result to it. Each password login replaces
 * that field, so only the latest caller is notified. Logout and signature login go straight to
 * TIMManager.
 */
package com.brarilio.agent.app.im.tls.account;

import com.brarilio.agent.app.im.tls.TLSService;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import me.jessyan.art.utils.ArtUtils;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSUserInfo;

import timber.log.Timber;

/**
 * 登录服务<p>
 * 密码登录成功后, 再用获取到的userSig登录IMSDK<p/>
 */
public class AccountLoginService  {
    private TLSService tlsService = TLSService.getInstance();
    private TIMCallBack timCallBack;
    private PwdLoginListener pwdLoginListener;
    private static AccountLoginService instance;


    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static AccountLoginService getInstance() {
        if (instance == null) {
            synchronized (AccountLoginService.class) {
                instance = new AccountLoginService();
            }
        }
        return instance;
    }

    /**
     * 密码登录, 成功后用userSig登录IMSDK
     */
    public void loginWithPwd(String identifier,String pwd, TIMCallBack timCallBack) {
        if (pwdLoginListener == null) {
            pwdLoginListener = new PwdLoginListener();
        }
        // Stored before the TLS call starts, because the listener reads this field when the
        // asynchronous result arrives.
        this.timCallBack = timCallBack;
        tlsService.TLSPwdLogin(identifier, pwd, pwdLoginListener);
    }

    /**
     * 注销帐号<p/>
     */
    public void logout( TIMCallBack callBack) {
        TIMManager.getInstance().logout(callBack);
    }

    /**
     * 使用帐号和userSig登陆
     *
     * @param callback {@link com.tencent.imsdk.TIMCallBack}
     */
    public void loginWithSign(String id, String userSig, TIMCallBack callback) {
        TIMManager.getInstance().login(id, userSig, callback);
    }

    /**
     * 密码登录
     */
    class PwdLoginListener implements TLSPwdLoginListener {

        @Override
        public void OnPwdLoginSuccess(TLSUserInfo tlsUserInfo) {
            // Success records 0 as the last error number; the failure and timeout paths record -1.
            TLSService.getInstance().setLastErrno(0);
            String identifier = tlsUserInfo.identifier;
            // The userSig is looked up for the identifier that TLS returned, not the string the
            // caller passed in.
            String userSig = tlsService.getUserSig(identifier);
            Timber.d("loginWithPwd success --- " + identifier + " " + userSig);
            TIMManager.getInstance().login(tlsUserInfo.identifier, userSig, timCallBack);
        }

        @Override
        public void OnPwdLoginFail(TLSErrInfo tlsErrInfo) {
            // A snackbar shows the TLS message, and timCallBack gets the failure too.
            TLSService.getInstance().setLastErrno(-1);
            ArtUtils.snackbarText(tlsErrInfo.Msg);
            Timber.e("loginWithPwd failed--- " + tlsErrInfo.Msg);
            timCallBack.onError(-1, tlsErrInfo.Msg);
        }

        @Override
        public void OnPwdLoginReaskImgcodeSuccess(byte[] bytes) { }

        @Override
        public void OnPwdLoginNeedImgcode(byte[] bytes, TLSErrInfo tlsErrInfo) { }

        /**
         * A timeout is handled like a failure: the TLS message goes to a snackbar and to
         * timCallBack with code -1, but it is not logged.
         */
        @Override
        public void OnPwdLoginTimeout(TLSErrInfo tlsErrInfo) {
            TLSService.getInstance().setLastErrno(-1);
            ArtUtils.snackbarText(tlsErrInfo.Msg);
            timCallBack.onError(-1, tlsErrInfo.Msg);
        }

    }
}

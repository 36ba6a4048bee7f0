// Stand-in for the Tencent IM SDK (com.tencent.imsdk): this process's client of the in-process IM service
// (standin.im.ImService): init, login/logout, listeners, conversations.
package com.tencent.imsdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.im.ImService;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    private TIMSdkConfig sdkConfig;
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMOfflinePushSettings pushSettings;
    private TIMOfflinePushListener pushListener;
    private TIMUserConfig userConfig;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        sdkConfig = config;
        ImService.get().files().setDir(new File(context.getApplicationContext().getCacheDir(), "imsdk_files"));
        log(TIMLogLevel.INFO, "init, sdkAppId " + config.sdkAppId);
        return true;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        pushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        pushListener = listener;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    TIMUserConfig getUserConfig() {
        return userConfig;
    }

    /** Checks the sig with the service: 70001 bad or expired sig, 6200 service unreachable, 6208 logged in elsewhere. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        // Unlike the SDK, which logs in over the network, the sig is checked at once against the
        // in-process ImService; only the callbacks are posted for later.
        int code = ImService.get().login(identifier, userSig);
        log(code == 0 ? TIMLogLevel.INFO : TIMLogLevel.ERROR, "login " + identifier + ", code " + code);
        TIMConnListener conn = userConfig == null ? null : userConfig.connectionListener;
        ImService.post(() -> {
            if (code != 0) {
                if (cb != null) cb.onError(code, ImService.describe(code));
                return;
            }
            if (conn != null) conn.onConnected();
            if (cb != null) cb.onSuccess();
        });
    }

    public void logout(TIMCallBack cb) {
        log(TIMLogLevel.INFO, "logout " + getLoginUser());
        ImService.get().logout();
        if (cb != null) ImService.post(cb::onSuccess);
    }

    /** The identifier logged in in this process, "" when none. */
    public String getLoginUser() {
        return ImService.get().loginUser();
    }

    /** A conversation of the logged-in user. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(getLoginUser(), type, peer);
    }

    // Service side: ImService hands this process its events on the main thread.

    public void dispatchMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(msgs)) break;
        }
    }

    public void dispatchOfflinePush(TIMOfflinePushNotification notification) {
        if (pushListener != null && (pushSettings == null || pushSettings.enabled)) {
            pushListener.handleNotification(notification);
        }
    }

    public void dispatchUserStatus(boolean forceOffline) {
        TIMUserStatusListener listener = userConfig == null ? null : userConfig.userStatusListener;
        if (listener == null) return;
        if (forceOffline) listener.onForceOffline();
        else listener.onUserSigExpired();
    }

    /** Forgets this process's listeners and configs (ImService.reset). */
    public void reset() {
        sdkConfig = null;
        messageListeners.clear();
        pushSettings = null;
        pushListener = null;
        userConfig = null;
    }

    private void log(TIMLogLevel level, String msg) {
        if (sdkConfig == null || level.ordinal() > sdkConfig.logLevel.ordinal()) return;
        if (sdkConfig.logPrint) Log.println(level == TIMLogLevel.ERROR ? Log.ERROR : Log.INFO, "imsdk", msg);
        if (sdkConfig.logListener != null) sdkConfig.logListener.log(level.ordinal(), "imsdk", msg);
    }
}

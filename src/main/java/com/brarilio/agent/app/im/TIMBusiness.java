/*
 * Configures the Tencent IM SDK at startup. init builds an SDK config with crash reporting and
 * debug logging sent to Timber, initializes TIMManager, registers a message listener, and then
 * applies the offline push settings and the per-user configuration. Incoming messages are
 * re-posted on the default EventBus under the "new_msg" and "refresh_msg" tags and passed to
 * PushManager for a system notification. Forced-offline and expired-signature events are posted
 * under "user_status". The user configuration is layered: a base TIMUserConfig is wrapped by the
 * message extension, which is wrapped by the friendship extension, and only that outermost wrapper
 * reaches TIMManager.
 */
package com.brarilio.agent.app.im;

import android.content.Context;
import android.os.Environment;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.model.event.MsgEvent;
import com.brarilio.agent.mvp.model.event.RefreshEvent;
import com.brarilio.agent.mvp.model.event.UserStatusChangeEvent;
import com.brarilio.agent.mvp.model.manager.PushManager;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupEventListener;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMSNSChangeInfo;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.group.TIMGroupAssistantListener;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMUserConfigGroupExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxyListener;
import com.tencent.imsdk.ext.sns.TIMUserConfigSnsExt;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.List;

import org.simple.eventbus.EventBus;

import timber.log.Timber;

/**
 * Has no instance fields; all configuration lives inside the TIMManager singleton once init has
 * run.
 */
public class TIMBusiness {

    // Tencent IM app credentials, to be filled in
    private static final int SDK_APPID = 0;
    /**
     * Each id reaches the SDK config twice: as the int app id in the constructor, and as strings
     * produced by String.valueOf for the third-party app id and the account type.
     */
    private static final int ACCOUNT_TYPE = 0;

    /**
     * Created lazily by getInstance and never reset.
     */
    private static TIMBusiness instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static TIMBusiness getInstance() {
        if (instance == null) {
            synchronized (TIMBusiness.class) {
                instance = new TIMBusiness();
            }
        }
        return instance;
    }

    /**
     * Public, so callers can build separate instances, but each one only configures the shared
     * TIMManager.
     */
    public TIMBusiness() {
    }

    /**
     * Call once with a Context before using IM. The steps run in order: the SDK is initialized,
     * then the message listener is added, then push settings are applied, then the user
     * configuration. The log path is built from the external storage root, so SDK log files are
     * written to a folder there.
     */
    public void init(Context context) {
        //设置日志配置
        TIMSdkConfig config = new TIMSdkConfig(SDK_APPID)
                .enableCrashReport(true)
                .enableLogPrint(true)
                .setAppidAt3rd(String.valueOf(SDK_APPID))
                .setAccoutType(String.valueOf(ACCOUNT_TYPE))
                .setLogLevel(TIMLogLevel.DEBUG)
                .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/justfortest/")
                .setLogListener((level, tag, msg) -> Timber.d(level + " " + tag + " " + msg));

        // 初始化SDK
        TIMManager.getInstance().init(context, config);

        // 监听消息
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> msgs) {
                // Each message in the batch is posted on its own under "new_msg" and triggers its
                // own system notification, and a single "refresh_msg" follows the whole batch. A
                // batch of three messages therefore produces three MsgEvents, three notifications
                // and one RefreshEvent.
                Timber.d("onNewMessages --- " + msgs.size());
                for (TIMMessage timMessage : msgs) {
                    Timber.d("msg --- " + timMessage.getSender());
                    EventBus.getDefault().post(new MsgEvent(timMessage), "new_msg");
                    // 发送系统通知
                    PushManager.getInstance().sendNotification(timMessage);
                }
                EventBus.getDefault().post(new RefreshEvent(), "refresh_msg");
                // In the IM SDK's listener chain, returning false lets the same messages continue
                // to any listeners registered after this one.
                return false;
            }
        });

        // Push setup comes before the user configuration, and both are applied through the same
        // TIMManager singleton.
        initPush(context);
        initTIMUserConfig(context);
    }

    // 初始化离线推送
    private void initPush(Context context) {
        // Offline push is switched on in every process that calls init, but the notification
        // handler below is attached only in the main process.
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().setOfflinePushSettings(settings);

        // In any process other than the main one, no offline notification handler is set by this
        // code, and the only effect is a log line.
        if (MsfSdkUtils.isMainProcess(context)) {
            Timber.d("in main thread ---");
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    Timber.d("handleNotification ----");
                    // Displays the notification built by the SDK with the launcher icon, using the
                    // Context that was passed to init.
                    notification.doNotify(context, R.mipmap.ic_launcher);
                }
            });
        } else {
            Timber.d("not in main thread---");
        }
    }

    /**
     * Builds the base config from the friendship settings and the status, connection, group and
     * refresh listeners. It wraps that config in the message extension and then wraps the result
     * in the friendship extension. Each wrapper takes the previous layer in its constructor, so
     * the final object carries all three.
     */
    private void initTIMUserConfig(Context context) {
        TIMUserConfig userConfig = new TIMUserConfig()
                .setFriendshipSettings(initFriendshipSettings())

                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        Timber.d("onForceOffline");
                        // Forced offline and expired user signature share the "user_status" tag;
                        // subscribers tell them apart by the Type value stored in
                        // UserStatusChangeEvent.
                        EventBus.getDefault().post(new UserStatusChangeEvent(UserStatusChangeEvent.Type.FORCE_OFFLINE.getValue()), "user_status");
                    }

                    @Override
                    public void onUserSigExpired() {
                        Timber.d("onUserSigExpired");
                        EventBus.getDefault().post(new UserStatusChangeEvent(UserStatusChangeEvent.Type.USER_SIG_EXPIRED.getValue()), "user_status");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        Timber.d("onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        // code and desc are not logged, so the log does not record why the
                        // connection dropped.
                        Timber.d("onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Timber.d("onWifiNeedAuth");
                    }
                })
                .setGroupEventListener(new TIMGroupEventListener() {
                    @Override
                    public void onGroupTipsEvent(TIMGroupTipsElem elem) {
                        Timber.d("onGroupTipsEvent, type: " + elem.getTipsType());
                    }
                })
                .setRefreshListener(new TIMRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Timber.d("onRefresh");
                    }

                    @Override
                    public void onRefreshConversation(List<TIMConversation> conversations) {
                        Timber.d("onRefreshConversation, conversation size: " + conversations.size());
                    }
                });

        // Wraps userConfig so that read receipts, recent-contact notifications, automatic
        // reporting, local storage and the revoke and receipt listeners are added on top of the
        // base listeners.
        TIMUserConfigMsgExt msgConfig = new TIMUserConfigMsgExt(userConfig)
                .enableReadReceipt( true )
                .enableRecentContactNotify( true )
                .enableAutoReport( true )
                .enableStorage( true )
                .enableRecentContact( true )
                .setMessageRevokedListener(new TIMMessageRevokedListener() {
                    @Override
                    public void onMessageRevoked(TIMMessageLocator locator) {
                        Timber.d("onMessageRevoked ----");
                    }
                })
                .setMessageReceiptListener(new TIMMessageReceiptListener() {
                    @Override
                    public void onRecvReceipt(List<TIMMessageReceipt> receiptList) {
                        Timber.d("onRecvReceipt----");
                    }
                });

        // Wraps msgConfig, not userConfig, so the message settings stay in the chain handed to the
        // SDK.
        TIMUserConfigSnsExt snsConfig = new TIMUserConfigSnsExt( msgConfig )
                .enableFriendshipStorage( true )
                .setFriendshipProxyListener(new TIMFriendshipProxyListener() {
                    @Override
                    public void OnAddFriends(List<TIMUserProfile> friends) {
                        Timber.d("OnAddFriends");
                    }

                    @Override
                    public void OnDelFriends(List<String> identifiers) {
                        Timber.d("OnDelFriends");
                    }

                    @Override
                    public void OnFriendProfileUpdate(List<TIMUserProfile> profiles) {
                        Timber.d("OnFriendProfileUpdate");
                    }

                    @Override
                    public void OnAddFriendReqs(List<TIMSNSChangeInfo> reqs) {
                        Timber.d("OnAddFriendReqs");
                    }
                });

        // Only snsConfig, the outermost layer, is passed to the SDK; the inner layers reach it
        // through that wrapper.
        TIMManager.getInstance().setUserConfig(snsConfig);
    }

    /**
     * Returns new friendship settings with one custom profile field, Tag_Profile_Custom_Mobile,
     * added.
     */
    private TIMFriendshipSettings initFriendshipSettings() {
        TIMFriendshipSettings settings = new TIMFriendshipSettings();

        // 设置自定义资料字段
        settings.addCustomTag("Tag_Profile_Custom_Mobile");
        return settings;
    }

    /**
     * Wraps the given config in the group extension with local group storage and a listener that
     * only logs member and group changes. It returns the wrapper instead of applying it, so it has
     * an effect only if the result is passed on to the SDK.
     */
    private TIMUserConfig getGroupConfig(TIMUserConfig userConfig) {
        return new TIMUserConfigGroupExt(userConfig)
                .enableGroupStorage( true )
                .setGroupAssistantListener(new TIMGroupAssistantListener() {
                    @Override
                    public void onMemberJoin(String groupId, List<TIMGroupMemberInfo> members) {
                        Timber.d("onMemberJoin");
                    }

                    @Override
                    public void onMemberQuit(String groupId, List<String> members) {
                        Timber.d("onMemberQuit");
                    }

                    @Override
                    public void onMemberUpdate(String groupId, List<TIMGroupMemberInfo> members) {
                        Timber.d("onMemberUpdate");
                    }

                    @Override
                    public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {
                        Timber.d("onGroupAdd");
                    }

                    @Override
                    public void onGroupDelete(String groupId) {
                        Timber.d("onGroupDelete");
                    }

                    @Override
                    public void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo) {
                        Timber.d("onGroupUpdate");
                    }
                });
    }
}

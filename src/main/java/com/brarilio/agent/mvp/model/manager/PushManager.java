package com.brarilio.agent.mvp.model.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.im.model.CustomMessage;
import com.brarilio.agent.app.im.model.Message;
import com.brarilio.agent.app.im.model.MessageFactory;
import com.brarilio.agent.app.im.model.NormalConversation;
import com.brarilio.agent.app.utils.GsonUtils;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;

import timber.log.Timber;

/**
 * Notification channel id and name used on Android O and later; reset deletes the channel by this
 * id, and the next notification recreates it.
 */
public class PushManager {

    private static final String TAG = "PushManager";

    private static PushManager instance;

    public static final String channelId = "com.brarilio.agent_1";
    public final static String channelName = "com.brarilio.agent_channel_1";

    /**
     * Single notification id: every notify() uses it, so a new message replaces the shown
     * notification instead of stacking, and cancel(pushId) removes it.
     */
    private final int pushId = 1;

    private NotificationManager manager;
    /**
     * Static counter shown as the notification number. Both builders pre-increment it, so the
     * first notification after a reset shows 1, the next 2.
     */
    private static int pushNum = 0;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                instance = new PushManager();
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Called before each O+ notification; registering an existing id again keeps a single
        // channel rather than adding another.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);//设置震动
        channel.enableLights(true);//闪光
        // Pattern of alternating wait and vibrate durations in ms: start at once, vibrate 50,
        // pause 100, vibrate 150.
        channel.setVibrationPattern(new long[]{0, 50, 100, 150});//震动清新
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC); //设置是否应在锁定屏幕上显示此频道的通知
        channel.setShowBadge(true); // 设置是否显示角标
        channel.setBypassDnd(true);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Looked up once and cached; reset() does its own lookup instead of using this field.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) AppLifecyclesImpl.getApplicaionContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(String title, String content) {
        // Base builder for O and later, bound to channelId; auto-cancel dismisses it on tap, and
        // the caller adds the content intent and title.
        return new Notification.Builder(AppLifecyclesImpl.getApplicaionContext(), channelId)
                .setNumber(++pushNum)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    private NotificationCompat.Builder getNotification_25(String title, String content) {
        // Same settings as the channel builder, for versions before O, which have no channels.
        return new NotificationCompat.Builder(AppLifecyclesImpl.getApplicaionContext())
                .setNumber(++pushNum)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true);
    }

    // 消息总入口
    public void sendNotification(TIMMessage msg) {
        // 过滤掉不合法的消息
        if (msg == null || TIMForegroundManager.get().isForeground()
                || !PreferenceManager.getDefault().getBoolean("is_open_notice", true)
                || (!(msg.getConversation().getType() == TIMConversationType.Group) && !(msg.getConversation().getType() == TIMConversationType.C2C))
                || msg.isSelf()
                || msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify
                || MessageFactory.getMessage(msg) instanceof CustomMessage) {
            // Returns without notifying in any of these cases: a null message, the app in the
            // foreground, the is_open_notice preference turned off (it defaults to on), a
            // conversation that is neither group nor C2C, the user's own message, a group set to
            // receive without notify, or a message that parses to a CustomMessage. The null check
            // comes first so the later calls never touch a null msg.
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        // The message is parsed again after the filter; a null result ends here.
        if (message == null) return;
        // 获取消息标题
        String senderStr = message.getSender();
        // 获取消息摘要
        String contentStr = message.getSummary();
        Timber.d("recv msg " + contentStr + " " + message.getSender() + " " + senderStr);

        // The conversation is serialized to JSON and handed to MainActivity as the extra_data
        // string.
        NormalConversation normalConversation = new NormalConversation(msg.getConversation());
        Timber.d("normal conversation --- " + normalConversation.getName() + " " + normalConversation.getType() + " " + normalConversation.getIdentify());
        String conversationJson = GsonUtils.getDefault().gsonString(normalConversation);
        Intent intent = new Intent(AppLifecyclesImpl.getApplicaionContext(), MainActivity.class);
        intent.putExtra("extra_data", conversationJson);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top and delivers the
        // intent to onNewIntent instead of creating another instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the latest conversation.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                AppLifecyclesImpl.getApplicaionContext(),
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            // The title joins sender and summary with a colon, e.g. "Sender:hello"; no separate
            // content text is set.
            notification = getChannelNotification(senderStr, contentStr)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(senderStr + ":" + contentStr).build();
        } else {
            notification = getNotification_25(senderStr, contentStr)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(senderStr + ":" + contentStr).build();
        }

        getManager().notify(pushId, notification);

        // Plays the default notification ringtone once for each notification posted here.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(AppLifecyclesImpl.getApplicaionContext(), notificationSound);
        ringtone.play();
    }

    /**
     * Restarts the counter, so the next notification shows 1.
     */
    public static void resetPushNum() {
        pushNum = 0;
    }

    /**
     * Deletes the channel on O and later, then cancels the single notification by pushId; pushNum
     * is left as it is.
     */
    public void reset() {
        NotificationManager mNotificationManager = (NotificationManager) AppLifecyclesImpl.getApplicaionContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager it only logs and returns, so nothing is deleted or cancelled.
        if (mNotificationManager == null) {
            Timber.e("mNotificationManager must not be null");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.deleteNotificationChannel(channelId);
        }

        mNotificationManager.cancel(pushId);
    }
}

package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.RingtoneManager;

import cn.jpush.android.api.JPushInterface;

import com.brarilio.agent.mvp.model.event.MsgEvent;
import com.brarilio.agent.mvp.model.event.RefreshEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.PushManager;
import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.chat.TimChatFragment;
import com.brarilio.agent.mvp.ui.fragment.home.WebFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import standin.ApiServer;
import standin.im.ImService;

public class NotificationTest extends AppTest {

    private static final String ME = "agent_1001", PEER = "customer_2001";

    /** The host phone's default notification sound, which PushManager plays. */
    @Before
    public void notificationSound() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    private static List<Notification> posted() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "Agent2024")).setup();
        settle();
        return main;
    }

    /** A message from PEER (or from ME) in a conversation of ME's, as the SDK hands it over. */
    private static TIMMessage received(TIMMessage msg, TIMConversationType type, String from, String text) {
        if (text != null) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(text);
            msg.addElement(elem);
        }
        msg.stamp(new TIMConversation(ME, type, type == TIMConversationType.Group ? "group_1" : PEER), from, System.currentTimeMillis() / 1000);
        return msg;
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscriber(tag = "new_msg")
        public void msg(MsgEvent event) {
            got.add(event.msg);
        }

        @Subscriber(tag = "refresh_msg")
        public void refresh(RefreshEvent event) {
            got.add("refresh");
        }
    }

    @Test
    public void eachMessagePostsNewMsgAndEachBatchOneRefresh() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        TIMMessage a = received(new TIMMessage(), TIMConversationType.C2C, PEER, "a");
        TIMMessage b = received(new TIMMessage(), TIMConversationType.C2C, PEER, "b");
        TIMManager.getInstance().dispatchMessages(Arrays.asList(a, b));
        settle();
        assertEquals(Arrays.asList(a, b, "refresh"), events.got);
    }

    @Test
    public void backgroundMessageNotifiesAndTapOpensChat() {
        ActivityController<MainActivity> main = main();
        ImService.get().sendTextAs(PEER, ME, "在吗");
        settle();
        assertTrue(posted().isEmpty());
        main.pause();
        settle();
        ImService.get().sendTextAs(PEER, ME, "看房");
        ImService.get().sendTextAs(PEER, ME, "明天");
        waitUntil(() -> posted().size() == 1 && posted().get(0).number == 2);
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(PushManager.channelId, n.getChannelId());
        assertEquals("王先生:明天", n.extras.getString(Notification.EXTRA_TITLE));
        main.newIntent(shadowOf(n.contentIntent).getSavedIntent()).resume();
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag(TimChatFragment.class.getName()) != null);
        waitUntil(() -> shows(main.get(), "明天"));
    }

    @Test
    public void notificationFilters() {
        PushManager push = PushManager.getInstance();
        push.sendNotification(received(new TIMMessage(), TIMConversationType.C2C, ME, "self"));
        TIMMessage custom = received(new TIMMessage(), TIMConversationType.C2C, PEER, null);
        TIMCustomElem card = new TIMCustomElem();
        card.setData("{\"name\":\"翠苑三居\"}".getBytes());
        custom.addElement(card);
        push.sendNotification(custom);
        push.sendNotification(received(new TIMMessage() {
            @Override
            public TIMGroupReceiveMessageOpt getRecvFlag() {
                return TIMGroupReceiveMessageOpt.ReceiveNotNotify;
            }
        }, TIMConversationType.Group, PEER, "muted"));
        assertTrue(posted().isEmpty());
        push.sendNotification(received(new TIMMessage(), TIMConversationType.Group, PEER, "group"));
        assertEquals(1, posted().size());
    }

    @Test
    public void pushReceivedRefreshesCrmAndOpenedPushOpensItsPage() {
        ActivityController<MainActivity> main = main();
        ApiServer.data.notices.get(1001L).msg = "新的提醒";
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"diyType\":2}"));
        waitUntil(() -> shows(main.get(), "新的提醒"));
        String[] opened = {"{\"diyType\":1,\"relation\":\"https://m.example/house/1\"}", "{\"diyType\":2}"};
        String[] urls = {"https://m.example/house/1", "tixing_list/?_t=" + PreferenceManager.getDefault().getString("token", "")};
        for (int i = 0; i < 2; i++) {
            app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app().getPackageName())
                    .putExtra(JPushInterface.EXTRA_EXTRA, opened[i]));
            settle();
            main.newIntent(nextStarted());
            WebFragment web = (WebFragment) main.get().getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName());
            assertTrue(web.getArguments().getString("extra_url").endsWith(urls[i]));
            main.get().onBackPressed();
        }
        PreferenceManager.getDefault().putString("token", "");
        app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, opened[1]));
        settle();
        main.newIntent(nextStarted());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlinePushShowsLauncherIcon() {
        main();
        ImService.get().forceOffline(ME);
        settle();
        ImService.get().sendTextAs(PEER, ME, "在吗");
        waitUntil(() -> posted().size() == 1);
        Notification n = posted().get(0);
        assertEquals(R.mipmap.ic_launcher, n.getSmallIcon().getResId());
        assertEquals("王先生", n.extras.getString(Notification.EXTRA_TITLE));
    }
}

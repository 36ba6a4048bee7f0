/*
 * Robolectric tests of how incoming IM messages and JPush broadcasts become EventBus events,
 * system notifications and opened pages. received builds a TIMMessage the way the SDK delivers it,
 * PushManager.sendNotification decides whether it becomes a notification, and push sends a JPush
 * broadcast to the app's own package and settles. Tests that need the background hold an
 * ActivityController and pause it before messages arrive, then feed the resulting notification or
 * started intent back through newIntent.
 */
package com.brarilio.agent;

import static com.brarilio.agent.WorkbenchTest.top;
import static com.brarilio.agent.WorkbenchTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.brarilio.agent.mvp.model.event.MsgEvent;
import com.brarilio.agent.mvp.model.event.RefreshEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.PushManager;
import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.chat.TimChatFragment;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import standin.ApiServer;
import standin.im.ImService;

public class NotificationTest extends AppTest {

    /**
     * The logged-in agent's IM identifier and the one peer used by every conversation here.
     */
    private static final String ME = "agent_1001", PEER = "customer_2001";

    /**
     * Every notification currently posted, as recorded by Robolectric's NotificationManager
     * shadow.
     */
    private static List<Notification> posted() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, login("13800000001", "Agent2024")).setup();
        settle();
        return main;
    }

    /** msg with text from a sender in a conversation of ME's, as the SDK hands it over. */
    private static TIMMessage received(TIMMessage msg, boolean group, String from, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // group chooses a group conversation instead of a C2C one, with the same peer id.
        msg.stamp(new TIMConversation(ME, group ? TIMConversationType.Group : TIMConversationType.C2C, PEER), from, 0);
        return msg;
    }

    private static void push(String action, String extra) {
        // The package limits delivery to the app's own receivers; the JSON extra is what the app
        // reads from the push.
        app().sendBroadcast(new Intent(action).setPackage(app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        settle();
    }

    /**
     * Records the payloads of new_msg and refresh_msg events in arrival order once registered on
     * the default EventBus.
     */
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
        TIMMessage a = received(new TIMMessage(), false, PEER, "a"), b = received(new TIMMessage(), false, PEER, "b");
        TIMManager.getInstance().dispatchMessages(Arrays.asList(a, b));
        settle();
        // One batch of two messages gives a new_msg for each, in order, and a single refresh_msg
        // after both.
        assertEquals(Arrays.asList(a, b, "refresh"), events.got);
    }

    @Test
    public void backgroundMessageNotifiesAndTapOpensChat() {
        ActivityController<MainActivity> main = main();
        ImService.get().sendTextAs(PEER, ME, "在吗");
        settle();
        // While the activity is in front a message posts no notification.
        assertTrue(posted().isEmpty());
        main.pause();
        settle();
        ImService.get().sendTextAs(PEER, ME, "看房");
        ImService.get().sendTextAs(PEER, ME, "明天");
        // Two messages while paused merge into one notification with number 2, posted under id 1
        // and titled with the sender's name and the latest text.
        waitUntil(() -> posted().size() == 1 && posted().get(0).number == 2);
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(PushManager.channelId, n.getChannelId());
        assertEquals("王先生:明天", n.extras.getString(Notification.EXTRA_TITLE));
        // Feeding the notification's saved intent back opens the chat with that peer, showing the
        // latest message.
        main.newIntent(shadowOf(n.contentIntent).getSavedIntent()).resume();
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag(TimChatFragment.class.getName()) != null
                && shows(main.get(), "明天"));
    }

    @Test
    public void notificationFiltersSelfCustomAndMuted() {
        PushManager push = PushManager.getInstance();
        // An own message, one with a custom element and a group message set to receive without
        // notifying post nothing; a plain group message then posts one.
        push.sendNotification(received(new TIMMessage(), false, ME, "self"));
        TIMMessage card = new TIMMessage();
        card.addElement(new TIMCustomElem());
        push.sendNotification(received(card, false, PEER, "card"));
        push.sendNotification(received(new TIMMessage() {
            @Override
            public TIMGroupReceiveMessageOpt getRecvFlag() {
                return TIMGroupReceiveMessageOpt.ReceiveNotNotify;
            }
        }, true, PEER, "muted"));
        assertTrue(posted().isEmpty());
        push.sendNotification(received(new TIMMessage(), true, PEER, "group"));
        assertEquals(1, posted().size());
    }

    @Test
    public void pushReceivedRefreshesCrmAndOpenedPushOpensItsPage() {
        ActivityController<MainActivity> main = main();
        ApiServer.data.notices.get(1001L).msg = "新的提醒";
        // Only a CRM push (diyType 2) reloads the CRM row.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"diyType\":1}");
        assertFalse(shows(main.get(), "新的提醒"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"diyType\":2}");
        waitUntil(() -> shows(main.get(), "新的提醒"));
        // A page push without a url loads nothing; one with a url opens it with the page's own title.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"diyType\":1,\"relation\":\"\"}");
        main.newIntent(nextStarted());
        // An empty relation leaves the opened web page without a url.
        assertNull(web(top(main.get())).getUrl());
        main.get().onBackPressed();
        String token = PreferenceManager.getDefault().getString("token", "");
        String[] opened = {"{\"diyType\":1,\"relation\":\"https://m.example/house/1\"}", "{\"diyType\":2}"};
        String[] urls = {"https://m.example/house/1", "https://crm.estate-agent.example/m/task/tixing_list/?_t=" + token};
        // The first push opens its relation url, the second the CRM reminders with the stored
        // token; only the page opened by the first takes the title the web page reports.
        for (int i = 0; i < 2; i++) {
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, opened[i]);
            main.newIntent(nextStarted());
            Fragment page = top(main.get());
            assertTrue(page.getArguments().getString("extra_url").endsWith(urls[i]));
            android.webkit.WebView view = (android.webkit.WebView) web(page).getView();
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, "公司新闻");
            assertEquals(i == 0, shows(main.get(), "公司新闻"));
            main.get().onBackPressed();
        }
        // With no token stored, opening the CRM push starts LoginActivity instead.
        PreferenceManager.getDefault().putString("token", "");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, opened[1]);
        main.newIntent(nextStarted());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlinePushShowsLauncherIcon() {
        main();
        // After the IM session is forced offline a message still posts a notification, with the
        // launcher icon and the sender's name alone as its title.
        ImService.get().forceOffline(ME);
        settle();
        ImService.get().sendTextAs(PEER, ME, "在吗");
        waitUntil(() -> posted().size() == 1);
        assertEquals(R.mipmap.ic_launcher, posted().get(0).getSmallIcon().getResId());
        assertEquals("王先生", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}

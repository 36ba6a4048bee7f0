/*
 * Robolectric tests of the messages tab: the CRM notice row with its count and the tab badge, and
 * the IM conversation list with its order, remark names, summaries, unread counts, swipe actions
 * and notification clearing. Rows are found by a text they show and walked up to their row layout,
 * so a row can be reached through its name or its latest message. Messages come in through
 * ImService, and the CRM row's count and text come from ApiServer.data.notices for agent 1001,
 * which tests change before loading or pulling to refresh.
 */
package com.brarilio.agent;

import static com.brarilio.agent.WorkbenchTest.tokenUser;
import static com.brarilio.agent.WorkbenchTest.top;
import static com.brarilio.agent.WorkbenchTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.chat.TimChatFragment;
import com.brarilio.agent.mvp.ui.fragment.home.HomeRootFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabMsgCenterFragment;
import com.brarilio.agent.mvp.ui.fragment.home.WebFragment;
import com.tencent.imsdk.TIMConversationType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.im.ImService;

/** The 消息 tab with its CRM row and the IM conversations. */
public class MessageCenterTest extends AppTest {

    /**
     * Finds the messages page among the home root's child fragments through
     * HomeRootFragment.findChildFragment.
     */
    private static View list(MainActivity main) {
        HomeRootFragment home = (HomeRootFragment) main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName());
        return home.findChildFragment(TabMsgCenterFragment.class).getView();
    }

    /** The CRM or conversation row that shows this text, or null. */
    private static View row(MainActivity main, String text) {
        // Walks up from the matching text view until it meets a conversation row (sml) or the CRM
        // row layout; if neither is met the walk ends at null.
        View v = findText(list(main), text);
        while (v != null && v.getId() != R.id.sml && v.getId() != R.id.crm_item_layout) v = (View) v.getParent();
        return v;
    }

    /** The text of a view of the row, null when hidden. */
    private static String text(View row, int id) {
        View v = row.findViewById(id);
        // A hidden view counts as no text, which is how an empty count or badge reads as null.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
    }

    private static String tabBadge(MainActivity main) {
        // The badge is the second child of the messages tab, which sits at index 1 of the tab bar.
        View badge = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(1)).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : null;
    }

    private static void send(String from, String text) throws InterruptedException {
        Thread.sleep(1100); // each message in a second of its own: the list sorts by seconds
        ImService.get().sendTextAs(from, "agent_1001", text);
    }

    @Test
    public void crmRowShowsTheNoticeAndOpensTheReminders() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        // The row appears only once the notice request returns, so the test waits on its text.
        waitUntil(() -> row(main, "您有3条客户跟进提醒待处理") != null);
        View crm = row(main, "CRM通知");
        assertEquals("3", text(crm, R.id.tv_amount_msg));
        assertTrue(text(crm, R.id.tv_time).startsWith("2024年"));
        // The CRM count of 3 also shows as the badge on the messages tab.
        waitUntil(() -> "3".equals(tabBadge(main))); // the badge's event comes after the row
        tap(crm);
        String url = web(top(main)).getUrl();
        // The url is passed as the assertion message so a failing prefix reports the actual value.
        assertTrue(url, url.startsWith("https://crm.example/m/task/tixing_list/?_t="));
        // tokenUser reads the _t parameter back to the agent it was issued for, here 1001.
        assertEquals(Long.valueOf(1001), tokenUser(url));
        assertTrue(shows(main, "CRM通知"));
        // Opening the reminders resets the count; refresh_msg reloads it.
        waitUntil(() -> tabBadge(main) == null);
        assertEquals(0, ApiServer.data.notices.get(1001L).count);
    }

    @Test
    public void crmRowWithoutAgentIdAboveNinetyNineAndAfterPull() {
        // Without a login in the intent the list has no CRM row; the loop then drains every
        // activity start queued so far, so later nextStarted calls see only new ones.
        MainActivity out = start(MainActivity.class, new Intent(app(), MainActivity.class));
        settle();
        assertNull(row(out, "CRM通知"));
        while (nextStarted() != null) ;
        ApiServer.data.notices.get(1001L).count = 150;
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        waitUntil(() -> row(main, "CRM通知") != null);
        // A count of 150 is shown capped as 99+.
        assertEquals("99+", text(row(main, "CRM通知"), R.id.tv_amount_msg));
        // Pulling the list down reloads it.
        ApiServer.data.notices.get(1001L).count = 0;
        ApiServer.data.notices.get(1001L).msg = "";
        View refresh = list(main).findViewById(R.id.refresh_layout);
        // A press at y 100 and moves to 150, 300 and 450 drag the list down 350 pixels before the
        // release at 450.
        for (int y : new int[]{100, 150, 300, 450}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 450, 0));
        // An empty notice text makes the row show its empty placeholder, and a count of 0 hides
        // both the row count and the tab badge.
        waitUntil(() -> row(main, "CRM通知空空如也~") != null);
        settle();
        assertNull(text(row(main, "CRM通知"), R.id.tv_amount_msg));
        assertNull(tabBadge(main));
    }

    @Test
    public void conversationsNewestFirstWithRemarkCutSummaryAndUnread() throws Exception {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        // A remark saved under the peer's identifier replaces that peer's name in the row.
        PreferenceManager.getDefault().putString("customer_2002", "赵总");
        send("customer_2001", "你好");
        send("customer_2002", "一二三四五六七八九十一二三四五六七八九十一二");
        waitUntil(() -> row(main, "赵总") != null && row(main, "王先生") != null);
        View zhao = row(main, "赵总");
        // The 22-character summary is cut to its first 21 characters followed by three dots.
        assertEquals("一二三四五六七八九十一二三四五六七八九十一...", text(zhao, R.id.tv_msg));
        assertEquals("1", text(zhao, R.id.tv_amount_msg));
        // The later conversation sits above the earlier one.
        assertTrue(zhao.getTop() < row(main, "王先生").getTop());
        // 5 is the 3 CRM reminders plus one unread message in each of the two conversations; the
        // third message raises it to 6 and lifts that conversation to the top with an unread count
        // of 2.
        waitUntil(() -> "5".equals(tabBadge(main)));
        send("customer_2001", "在吗");
        waitUntil(() -> "6".equals(tabBadge(main)));
        settle();
        assertEquals("2", text(row(main, "在吗"), R.id.tv_amount_msg));
        assertTrue(row(main, "王先生").getTop() < row(main, "赵总").getTop());
    }

    @Test
    public void swipeMenuCreatesCustomerDeletesAndRowOpensChat() throws Exception {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        send("customer_2001", "你好");
        send("customer_2002", "在吗");
        waitUntil(() -> row(main, "王先生") != null && row(main, "赵女士") != null);
        // 创客 asks the source for the digits of the identify (2001).
        tap(row(main, "王先生").findViewById(R.id.tv_create_customer));
        waitUntil(() -> top(main) instanceof WebFragment);
        assertTrue(web(top(main)).getUrl().matches("https://crm\\.example/m/kehu/add/\\?_t=\\w+&source=17&areaId=12&buildingId=301&propertyId=40101&appType=android"));
        main.onBackPressed();
        // A row opens the chat; reading it clears the unread count when coming back.
        tap(row(main, "赵女士").findViewById(R.id.smContentView));
        Fragment chat = top(main);
        assertTrue(chat instanceof TimChatFragment);
        assertEquals("customer_2002", chat.getArguments().getString("extra_identify"));
        assertEquals("赵女士", chat.getArguments().getString("extra_name"));
        // The conversation type is passed as a JSON-encoded string, quotes included.
        assertEquals("\"C2C\"", chat.getArguments().getString("extra_type"));
        settle();
        main.onBackPressed();
        // Back from the chat reloads the list, and the read conversation's count is hidden.
        waitUntil(() -> text(row(main, "赵女士"), R.id.tv_amount_msg) == null);
        // 删除 asks, then deletes the conversation with its messages.
        tap(row(main, "王先生").findViewById(R.id.tv_del));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "是否确认删除?"));
        tap(findText(dialog, "确认"));
        settle();
        assertNull(row(main, "王先生"));
        assertNotNull(row(main, "赵女士"));
        // Deleting removes the conversation from the list and from the stored history, while the
        // other conversation stays.
        assertTrue(ImService.get().history("agent_1001", TIMConversationType.C2C, "customer_2001").isEmpty());
    }

    @Test
    public void comingBackToTheTabClearsTheNotification() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800000001", "Agent2024")).setup();
        settle();
        controller.pause().stop();
        settle();
        ImService.get().sendTextAs("customer_2001", "agent_1001", "你好");
        settle();
        NotificationManager notices = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A message while the activity is stopped posts one notification, and starting and
        // resuming the activity cancels it.
        assertEquals(1, shadowOf(notices).size());
        controller.start().resume();
        assertEquals(0, shadowOf(notices).size());
    }
}

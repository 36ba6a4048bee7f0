package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.adapter.MainPagerAdapter;
import com.brarilio.agent.mvp.ui.fragment.home.HomeRootFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabMeFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabMsgCenterFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabWorkbenchFragment;
import com.brarilio.agent.mvp.ui.fragment.home.WebFragment;
import com.brarilio.agent.mvp.ui.fragment.settings.SettingsFragment;
import com.brarilio.agent.mvp.ui.widget.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.im.ImService;

public class MainScreenTest extends AppTest {

    private static Fragment page(MainActivity main, Class<?> cls) {
        HomeRootFragment home = (HomeRootFragment) main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName());
        return home.getChildFragmentManager().findFragmentByTag(cls.getName());
    }

    private static ViewGroup tab(MainActivity main, int position) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(position);
    }

    private static int icon(MainActivity main, int position) {
        ImageView icon = (ImageView) ((ViewGroup) tab(main, position).getChildAt(0)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsFourTabsMessagesFirstAndSetsPushAlias() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        waitUntil(() -> tab(main, 3) != null);
        String[] titles = {"工作台", "消息", "客户", "我"};
        for (int i = 0; i < 4; i++) {
            assertTrue(findText(tab(main, i), titles[i]) != null);
        }
        assertFalse(page(main, TabMsgCenterFragment.class).isHidden());
        assertTrue(page(main, TabMeFragment.class).isHidden());
        assertEquals(R.mipmap.ic_msg_selected, icon(main, 1));
        assertEquals(R.mipmap.ic_me_normal, icon(main, 3));

        tab(main, 3).performClick();
        assertFalse(page(main, TabMeFragment.class).isHidden());
        assertTrue(page(main, TabMsgCenterFragment.class).isHidden());
        assertEquals(R.mipmap.ic_msg_normal, icon(main, 1));
        assertEquals(R.mipmap.ic_me_selected, icon(main, 3));
        tab(main, 0).performClick();
        assertFalse(page(main, TabWorkbenchFragment.class).isHidden());
        assertTrue(page(main, TabMeFragment.class).isHidden());

        // Tapping the shown tab pops its own stack to its root (no page builds one, so the test does).
        FragmentManager own = page(main, TabWorkbenchFragment.class).getChildFragmentManager();
        own.beginTransaction().addToBackStack(TabWorkbenchFragment.class.getName()).commit();
        own.beginTransaction().addToBackStack("page").commit();
        own.executePendingTransactions();
        tab(main, 0).performClick();
        assertEquals(1, own.getBackStackEntryCount());
        assertFalse(page(main, TabWorkbenchFragment.class).isHidden());

        assertEquals("1001", main.getSharedPreferences("jpush_standin", 0).getString("alias", null));
    }

    @Test
    public void pagerAdapterBuildsTheFourPagesByRoute() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        MainPagerAdapter adapter = new MainPagerAdapter(main.getSupportFragmentManager());
        assertEquals(4, adapter.getCount());
        Class<?>[] pages = {TabWorkbenchFragment.class, WebFragment.class, TabMsgCenterFragment.class, TabMeFragment.class};
        String[] titles = {"工作台", "客户", "消息", "我"};
        for (int i = 0; i < 4; i++) {
            assertEquals(pages[i], adapter.getItem(i).getClass());
            assertEquals(titles[i], adapter.getPageTitle(i));
        }
    }

    @Test
    public void pageOpenedFromTabIsAboveHomeAndBackPopsIt() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        waitUntil(() -> tab(main, 3) != null);
        tab(main, 3).performClick();
        main.findViewById(R.id.tv_settings).performClick();
        Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
        assertTrue(settings.isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName()).isHidden());

        main.onBackPressed();
        assertFalse(settings.isAdded());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName()).isHidden());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backOnHomeAsksOnceThenExits() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        main.onBackPressed();
        waitForSnackbar(main, "再点击一次退出");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static TextView badge(MainActivity main) {
        return (TextView) tab(main, 1).getChildAt(1);
    }

    @Test
    public void messageBadgeFollowsUnreadCount() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        // Three CRM notices wait for agent 1001.
        waitUntil(() -> badge(main) != null && badge(main).getVisibility() == View.VISIBLE);
        assertEquals("3", badge(main).getText().toString());
        // Opening the notices resets the count to 0.
        waitUntil(() -> main.findViewById(R.id.crm_item_layout) != null);
        main.findViewById(R.id.crm_item_layout).performClick();
        waitUntil(() -> badge(main).getVisibility() == View.GONE);
        ImService.get().sendTextAs("customer_2001", "agent_1001", "您好");
        waitUntil(() -> badge(main).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(main).getText().toString());
    }

    private static UpdateDialog waitForUpdateDialog(Dialog before) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog() != before);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void optionalUpdateShowsItsInfoAndCancelHoldsTheCheckFor72Hours() {
        ApiServer.data.version.updateInfo = "1. 新功能\\n2. 修复";
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = login("13800000001", "Agent2024");
        start(MainActivity.class, intent);
        UpdateDialog dialog = waitForUpdateDialog(null);
        assertEquals("1. 新功能\n2. 修复", ((TextView) dialog.findViewById(R.id.tv_update_log)).getText().toString());
        assertTrue(PreferenceManager.getDefault().getBoolean("has_new_version", false));
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        long cancelled = PreferenceManager.getDefault().getLong("last_click_cancel_update", 0);
        assertTrue(Math.abs(cancelled - System.currentTimeMillis() / 1000) < 60);

        // Cancelled 71 h ago: no check on start; 72 h ago: checked again.
        PreferenceManager.getDefault().putString("last_click_cancel_update", String.valueOf(cancelled - 71 * 3600));
        start(MainActivity.class, intent);
        settle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        PreferenceManager.getDefault().putString("last_click_cancel_update", String.valueOf(cancelled - 72 * 3600));
        start(MainActivity.class, intent);
        waitForUpdateDialog(dialog);
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndVersionOneClearsTheFlag() {
        ApiServer.data.version.updateType = 1;
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = login("13800000001", "Agent2024");
        start(MainActivity.class, intent);
        UpdateDialog dialog = waitForUpdateDialog(null);
        assertEquals(View.GONE, dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        ApiServer.data.version.id = 1;
        start(MainActivity.class, intent);
        waitUntil(() -> !PreferenceManager.getDefault().getBoolean("has_new_version", true));
        settle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}

/*
 * Robolectric tests of the home screen that MainActivity shows after a login: the four-tab bar,
 * which tab page is shown or hidden, the back-button sequence and the update check on start.
 * Helpers reach pages by tag, looking first in the activity's fragment manager for
 * HomeRootFragment and then in its child manager for the tab pages. The update test reuses one
 * login intent across several starts and changes ApiServer.data and the stored cancel time between
 * them, so its steps only hold in the order written.
 */
package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.brarilio.agent.mvp.ui.fragment.home.HomeRootFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabMeFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabMsgCenterFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabWorkbenchFragment;
import com.brarilio.agent.mvp.ui.widget.UpdateDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

public class MainScreenTest extends AppTest {

    /**
     * Fragments are tagged with their class's full name, so a lookup by tag returns the instance
     * of that class in this manager, or null.
     */
    private static Fragment find(FragmentManager fm, Class<?> cls) {
        return fm.findFragmentByTag(cls.getName());
    }

    private static Fragment page(MainActivity main, Class<?> cls) {
        return find(find(main.getSupportFragmentManager(), HomeRootFragment.class).getChildFragmentManager(), cls);
    }

    /**
     * The child position in the sliding tab bar is the tab index, 0 to 3; the cast assumes each
     * tab is a ViewGroup.
     */
    private static ViewGroup tab(MainActivity main, int position) {
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(position);
    }

    /**
     * Returns the resource id the tab's icon drawable was created from, read through its
     * Robolectric shadow; the icon is the first child of the tab's first child.
     */
    private static int icon(MainActivity main, int position) {
        ImageView icon = (ImageView) ((ViewGroup) tab(main, position).getChildAt(0)).getChildAt(0);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsFourTabsMessagesFirstSwitchesAndSetsPushAlias() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        // The tab bar fills in after start, so the test waits for the fourth tab before indexing.
        waitUntil(() -> tab(main, 3) != null);
        String[] titles = {"工作台", "消息", "客户", "我"};
        for (int i = 0; i < 4; i++) {
            assertNotNull(findText(tab(main, i), titles[i]));
        }
        // Index 1, the messages page, is the one shown on start; the me page at index 3 exists but
        // is hidden.
        assertFalse(page(main, TabMsgCenterFragment.class).isHidden());
        assertTrue(page(main, TabMeFragment.class).isHidden());
        assertEquals(R.mipmap.ic_me_normal, icon(main, 3));
        tab(main, 3).performClick();
        assertFalse(page(main, TabMeFragment.class).isHidden());
        assertTrue(page(main, TabMsgCenterFragment.class).isHidden());
        assertEquals(R.mipmap.ic_me_selected, icon(main, 3));
        tab(main, 0).performClick();
        assertFalse(page(main, TabWorkbenchFragment.class).isHidden());
        assertTrue(page(main, TabMeFragment.class).isHidden());
        // Logging in stores the agent id 1001 as the push alias in that named preferences file.
        assertEquals("1001", main.getSharedPreferences("jpush_standin", 0).getString("alias", null));
    }

    @Test
    public void backPopsAPageOpenedFromATabThenAsksOnceThenExits() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        waitUntil(() -> tab(main, 3) != null);
        tab(main, 3).performClick();
        main.findViewById(R.id.tv_settings).performClick();
        // Opening settings adds a page above the home root and hides the root rather than removing
        // it.
        Fragment home = find(main.getSupportFragmentManager(), HomeRootFragment.class);
        assertTrue(home.isHidden());
        main.onBackPressed();
        assertFalse(home.isHidden());
        assertFalse(main.isFinishing());
        // The second back, with nothing stacked, only shows the snackbar; the third, while it is
        // up, finishes the activity.
        main.onBackPressed();
        waitForSnackbar(main, "再点击一次退出");
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Starts MainActivity and waits for an UpdateDialog that is not before, so a dialog left from
     * an earlier start in the same test is not returned again.
     */
    private static UpdateDialog updateDialog(Intent intent, Dialog before) {
        start(MainActivity.class, intent);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog() != before);
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckOnStartHonoursTheCancelWindowForcedUpdatesAndVersionOne() {
        // The server text holds a backslash followed by n, which the dialog shows as a real line
        // break.
        ApiServer.data.version.updateInfo = "1. 新功能\\n2. 修复";
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = login("13800000001", "Agent2024");
        UpdateDialog dialog = updateDialog(intent, null);
        assertEquals("1. 新功能\n2. 修复", ((TextView) dialog.findViewById(R.id.tv_update_log)).getText().toString());
        assertTrue(PreferenceManager.getDefault().getBoolean("has_new_version", false));
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling stores the time of the click; the steps below backdate it in seconds to move
        // through the cancel window.
        long cancelled = PreferenceManager.getDefault().getLong("last_click_cancel_update", 0);

        // Cancelled 71 h ago: no check on start; 72 h ago: checked again, here a forced update.
        PreferenceManager.getDefault().putString("last_click_cancel_update", String.valueOf(cancelled - 71 * 3600));
        // Backdated 71 hours (255600 s), the start skips the check, so after settling the latest
        // dialog is still the cancelled one.
        start(MainActivity.class, intent);
        settle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        PreferenceManager.getDefault().putString("last_click_cancel_update", String.valueOf(cancelled - 72 * 3600));
        // updateType 1 makes the next update forced: its cancel button is gone and back does not
        // dismiss it.
        ApiServer.data.version.updateType = 1;
        UpdateDialog forced = updateDialog(intent, dialog);
        assertEquals(View.GONE, forced.findViewById(R.id.versionchecklib_version_dialog_cancel).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());

        // Version id 1 is no update.
        ApiServer.data.version.id = 1;
        start(MainActivity.class, intent);
        // With id 1 the check still runs and writes has_new_version false; waiting on that and
        // settling shows no dialog followed.
        waitUntil(() -> !PreferenceManager.getDefault().getBoolean("has_new_version", true));
        settle();
        assertEquals(forced, ShadowDialog.getLatestDialog());
    }
}

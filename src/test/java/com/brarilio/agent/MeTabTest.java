/*
 * Robolectric tests of the me tab and the pages it opens: account info, account security with its
 * password change, settings with cache size and the notice switch, about with its update check,
 * and logout. Each test starts MainActivity from a login intent, selects the fourth tab through
 * meTab and then taps rows through open, which checks that the page for the given class is shown
 * above the home root and returns its view. Server data comes from Accounts and ApiServer.data,
 * which tests change before or between taps to steer the app.
 */
package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.builder.UIData;
import com.brarilio.agent.app.im.tls.TLSService;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.accout.AccountInfoFragment;
import com.brarilio.agent.mvp.ui.fragment.accout.AccountSecurityFragment;
import com.brarilio.agent.mvp.ui.fragment.home.HomeRootFragment;
import com.brarilio.agent.mvp.ui.fragment.home.TabMeFragment;
import com.brarilio.agent.mvp.ui.fragment.settings.AboutFragment;
import com.brarilio.agent.mvp.ui.fragment.settings.SettingsFragment;
import com.brarilio.agent.mvp.ui.widget.UpdateDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ApiServer;
import standin.im.ImService;

public class MeTabTest extends AppTest {

    /**
     * Logs the test account in and starts the home screen; each call starts a new activity.
     */
    private static MainActivity main() {
        return start(MainActivity.class, login("13800000001", "Agent2024"));
    }

    /** Shows the 我 tab and returns its view. */
    private static View meTab(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.sliding_tabs);
        // Tabs are added after start, so the click on child 3 waits until all four exist.
        waitUntil(() -> tabs.getChildCount() == 4);
        tabs.getChildAt(3).performClick();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeRootFragment.class.getName());
        return home.getChildFragmentManager().findFragmentByTag(TabMeFragment.class.getName()).getView();
    }

    /** Taps the view and returns the view of the page it opens above the home. */
    private static View open(MainActivity main, View from, int id, Class<?> page) {
        // The opened page lives in the activity's own fragment manager, tagged with its class
        // name, not in the home root's child manager.
        tap(from.findViewById(id));
        Fragment top = main.getSupportFragmentManager().findFragmentByTag(page.getName());
        assertTrue(top != null && top.isVisible());
        return top.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsUserAndOpensAccountInfoAndSecurity() {
        // The avatar address points at a file on the same API host, read from the agent.api system
        // property, so the image can load.
        Accounts.byAccount("13800000001").headImage = System.getProperty("agent.api") + "static/splash.png";
        MainActivity main = main();
        View me = meTab(main);
        assertEquals("张经纪", text(me, R.id.tv_name));
        ImageView avatar = me.findViewById(R.id.iv_avr);
        // The loaded avatar arrives as a TransitionDrawable, which is how the test knows the image
        // replaced whatever was shown before.
        waitUntil(() -> avatar.getDrawable() instanceof TransitionDrawable);

        View info = open(main, me, R.id.cl_info, AccountInfoFragment.class);
        // The info page fills its fields after a request, so the name is awaited rather than read
        // at once.
        waitUntil(() -> "张经纪".equals(text(info, R.id.tv_true_name)));
        assertEquals("13800000001", text(info, R.id.tv_id));
        main.onBackPressed();
        open(main, me, R.id.tv_account_security, AccountSecurityFragment.class);
        main.onBackPressed();

        // Logged out, the account rows open the login screen instead.
        UserInfoManager.getDefault().toLogout();
        // With the user logged out the tap starts LoginActivity and adds no security page on top.
        tap(me.findViewById(R.id.tv_account_security));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AccountSecurityFragment.class.getName()));
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        MainActivity main = main();
        tap(meTab(main).findViewById(R.id.btn_logout));
        // The confirm button of the logout dialog is found by its text inside the dialog's decor
        // view.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with the two flags checks that both are set while allowing any others.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, login.getFlags() & flags);
        assertTrue(main.isFinishing());
        assertTrue(UserInfoManager.getDefault().isLogout());
        // Logout also clears the last IM login identifier kept by TLSService.
        assertNull(TLSService.getInstance().getLastUserIdentifier());
    }

    @Test
    public void passwordChangeRunsItsChecksInOrderThenAsksTheServer() {
        MainActivity main = main();
        View page = open(main, meTab(main), R.id.tv_account_security, AccountSecurityFragment.class);
        // old, new, repeat, message
        String[][] cases = {
                {"", "Agent2026", "Agent2026", "原始密码不能为空"},
                {"Agent2024", "", "", "新密码不能为空"},
                {"Agent2024", "Agent26", "Agent26", "8-16位，同时包含大、小写字母和数字"},
                {"Agent2024", "Agent202", "Agent2027", "两次密码不一致,请重新输入"},
                {"Agent2024", "Agent2024", "Agent2024", "新密码不能与原始密码一样"},
                {"Wrong2024", "Agent2026", "Agent2026", "原密码错误"},
                {"Agent2024", "Agent2026", "Agent2026", "密码更新成功"},
        };
        // Each case passes every check before its own, so the messages show the order: empty old,
        // empty new, the 8 to 16 character pattern (a 7-character entry fails), the two new
        // entries differing, new equal to old, then the server's wrong-old-password reply and
        // finally success.
        for (String[] c : cases) {
            ((EditText) page.findViewById(R.id.ed_old_pwd)).setText(c[0]);
            ((EditText) page.findViewById(R.id.ed_new_pwd)).setText(c[1]);
            ((EditText) page.findViewById(R.id.ed_again_pwd)).setText(c[2]);
            tap(page.findViewById(R.id.btn_ok));
            waitForSnackbar(main, c[3]);
        }
        // A successful change closes the security page, and the account on the server now holds
        // the new password.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(AccountSecurityFragment.class.getName()));
        assertEquals("Agent2026", Accounts.byAccount("13800000001").password);
    }

    @Test
    public void settingsShowAndClearTheCacheKeepTheSwitchAndAboutChecksOutsideTheCancelWindow() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ApiServer.data.version.id = 1;
        MainActivity main = main();
        View me = meTab(main);
        // 2048 bytes in the external cache dir make settings report 2.00K, that is 2048 / 1024
        // shown with two decimals.
        File cached = new File(main.getExternalCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        View settings = open(main, me, R.id.tv_settings, SettingsFragment.class);
        waitUntil(() -> "2.00K".equals(text(settings, R.id.tv_cache_size)));
        tap(settings.findViewById(R.id.cl_cache));
        waitForSnackbar(main, "清理完成");
        // After clearing, the size reads 0K without decimals and the written file is gone.
        assertEquals("0K", text(settings, R.id.tv_cache_size));
        assertFalse(cached.exists());
        SwitchCompat notice = settings.findViewById(R.id.sc_btn);
        assertTrue(notice.isChecked());
        // Turning the switch off and reopening settings shows it still off, so the choice outlives
        // the page.
        notice.performClick();
        main.onBackPressed();
        View again = open(main, me, R.id.tv_settings, SettingsFragment.class);
        waitUntil(() -> !((SwitchCompat) again.findViewById(R.id.sc_btn)).isChecked());

        View about = open(main, again, R.id.cl_version, AboutFragment.class);
        // With ApiServer version id 1 the about page reports the app as up to date, and its
        // version text begins with 1.0.0 and a line break.
        waitUntil(() -> "已是最新版".equals(text(about, R.id.tv_version_2)));
        assertTrue(text(about, R.id.tv_version).startsWith("1.0.0\n"));
        tap(about.findViewById(R.id.cl_version));
        waitForSnackbar(main, "已是最新版");
        ApiServer.data.version.id = 2;
        tap(about.findViewById(R.id.cl_version));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // uiData is a private field of UpdateDialog, read by reflection to check that the download
        // link starts with https.
        Field uiData = UpdateDialog.class.getDeclaredField("uiData");
        uiData.setAccessible(true);
        assertTrue(((UIData) uiData.get(dialog)).getDownloadUrl().startsWith("https://"));
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        long cancelled = PreferenceManager.getDefault().getLong("last_click_cancel_update", 0);
        // Cancelled 71 h ago: the tap does not check; 72 h ago: it does.
        PreferenceManager.getDefault().putString("last_click_cancel_update", String.valueOf(cancelled - 71 * 3600));
        // Backdated 71 hours, the tap does not query the server, so after settling the latest
        // dialog is still the cancelled one.
        tap(about.findViewById(R.id.cl_version));
        settle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        PreferenceManager.getDefault().putString("last_click_cancel_update", String.valueOf(cancelled - 72 * 3600));
        tap(about.findViewById(R.id.cl_version));
        // At 72 hours the tap shows a new dialog, and reopening about then shows the new-version
        // label.
        waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);
        main.onBackPressed();
        View shown = open(main, again, R.id.cl_version, AboutFragment.class);
        waitUntil(() -> "发现新版本".equals(text(shown, R.id.tv_version_2)));
    }

    @Test
    public void noticeSwitchDecidesWhetherBackgroundMessagesNotify() {
        // An ActivityController lets the test pause and resume the activity, moving the app to and
        // from the background.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800000001", "Agent2024")).setup();
        settle();
        MainActivity main = controller.get();
        SwitchCompat notice = open(main, meTab(main), R.id.tv_settings, SettingsFragment.class).findViewById(R.id.sc_btn);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // Switch turned off: a message arriving while paused posts no notification.
        notice.performClick();
        controller.pause();
        settle();
        ImService.get().sendTextAs("customer_2001", "agent_1001", "在吗");
        settle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        controller.resume();
        // Switch turned back on: the same kind of message while paused posts exactly one
        // notification.
        notice.performClick();
        controller.pause();
        settle();
        ImService.get().sendTextAs("customer_2001", "agent_1001", "看房");
        waitUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1);
    }
}

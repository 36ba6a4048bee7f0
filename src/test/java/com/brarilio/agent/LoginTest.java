/*
 * Checks the app's start paths against ApiServer and ImService: the splash screen's countdown and
 * once-a-day rule, the password login, the automatic login on a later start, and the app's answers
 * to IM errors. Each test starts activities directly and uses assertOpened to check which activity
 * the app started next. The PreferenceManager flags splash_started and splash_started_time, and
 * the IM login state, carry over from one start to the next within a test. laterStart imitates a
 * new process by logging out of IM and marking the splash as already shown today, so the next
 * SplashActivity goes on to the automatic login.
 */
package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilio.agent.app.im.tls.TLSService;
import com.brarilio.agent.app.im.tls.account.AccountLoginService;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.activity.SplashActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Accounts;
import standin.ApiServer;
import standin.im.ImService;

/** Start, splash, login and automatic login. */
public class LoginTest extends AppTest {

    private static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    private static void assertOpened(Class<?> cls) {
        Intent intent = nextStarted();
        assertNotNull("nothing opened", intent);
        // The started intent's component holds the class name, so names are compared instead of
        // classes.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    private static void tapInLatestDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finds the button by its label in the most recently created dialog and taps it.
        findText(dialog.getWindow().getDecorView(), label).performClick();
    }

    /** The next start skips the splash and finds the remembered user, as a new process would. */
    private static void laterStart() {
        // Ending the IM session makes the next start log in again.
        TIMManager.getInstance().logout(null);
        PreferenceManager.getDefault().putBoolean("splash_started", true);
        // Stamping the current time marks the splash as shown today, so the next start skips it.
        PreferenceManager.getDefault().putLong("splash_started_time", DateUtil.getSystemCurrentTime());
    }

    @Test
    public void splashShowsImageCountsDownAndShowsOncePerDay() {
        SplashActivity splash = start(SplashActivity.class, launcher());
        TextView jump = splash.findViewById(R.id.tv_jump);
        // The label counts down within 跳过 0 to 跳过 4.
        waitUntil(() -> jump.getText().toString().matches("跳过 [0-4]"));
        waitUntil(() -> ((ImageView) splash.findViewById(R.id.iv_splash)).getDrawable() != null);
        jump.performClick();
        assertOpened(LoginActivity.class);
        // Skipping stops the countdown: nothing opens twice, and the splash shows on the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted());
        // A skip does not mark the splash as shown.
        assertFalse(PreferenceManager.getDefault().getBoolean("splash_started", false));
        // A countdown that runs out marks the splash as shown and goes on.
        start(SplashActivity.class, launcher());
        waitUntil(() -> PreferenceManager.getDefault().getBoolean("splash_started", false));
        assertOpened(LoginActivity.class);

        SplashActivity again = start(SplashActivity.class, launcher());
        // A second start on the same day hides the skip label.
        assertEquals(View.GONE, again.findViewById(R.id.tv_jump).getVisibility());

        // Moving the stored time back by 24 * 3600 = 86400 seconds makes it yesterday, so the next
        // start shows the splash again.
        PreferenceManager.getDefault().putLong("splash_started_time", DateUtil.getSystemCurrentTime() - 24 * 3600);
        SplashActivity nextDay = start(SplashActivity.class, launcher());
        assertEquals(View.VISIBLE, nextDay.findViewById(R.id.tv_jump).getVisibility());
    }

    @Test
    public void failedSplashRequestGoesOnAtOnce() {
        // The port is read before stopping the server so that the finally block restarts it at the
        // same address.
        int port = URI.create(Api.APP_DOMAIN).getPort();
        ApiServer.stop();
        try {
            SplashActivity splash = start(SplashActivity.class, launcher());
            // With the server down, the splash shows its message and opens the login screen at
            // once, without marking itself as shown.
            waitForSnackbar(splash, "请先登录");
            assertOpened(LoginActivity.class);
            assertFalse(PreferenceManager.getDefault().getBoolean("splash_started", false));
        } finally {
            // The server is restarted even if an assertion fails, so later tests still reach it.
            ApiServer.start(port);
        }
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        login("13800000001", "Agent2024");
        assertEquals("agent_1001", TLSService.getInstance().getLastUserIdentifier());
        assertEquals("agent_1001", TIMManager.getInstance().getLoginUser());
        assertEquals("张经纪", UserInfoManager.getDefault().getUserInfoEntity().name);
        // A non-empty token and the agent id are stored alongside the IM and user info.
        assertFalse(PreferenceManager.getDefault().getString("token", "").isEmpty());
        assertEquals("1001", PreferenceManager.getDefault().getString("agent_id", ""));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        View button = login.findViewById(R.id.stateButton);
        ((EditText) login.findViewById(R.id.ed_name)).setText("13800000001");
        // The button stays disabled until both fields hold text.
        assertFalse(button.isEnabled());
        ((EditText) login.findViewById(R.id.ed_pwd)).setText("wrong");
        assertTrue(button.isEnabled());
        button.performClick();
        waitForSnackbar(login, "账号或密码错误");
        assertNull(nextStarted());
        // A refused login opens nothing, and the user stays logged out.
        assertTrue(UserInfoManager.getDefault().isLogout());
        // A refused password sign-in answers the caller's callback.
        String[] refused = new String[1];
        // Called directly on the service to check that the error reaches the given callback.
        AccountLoginService.getInstance().loginWithPwd("agent_1001", "wrong", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                refused[0] = desc;
            }

            @Override
            public void onSuccess() {
            }
        });
        // Ends only once onError has filled in the description.
        waitUntil(() -> refused[0] != null);
    }

    @Test
    public void laterStartLogsInAutomaticallyWithTheImProfile() {
        login("13800000001", "Agent2024");
        // A start while the IM login is live goes straight to the main page.
        PreferenceManager.getDefault().putBoolean("splash_started", true);
        start(SplashActivity.class, launcher());
        assertOpened(MainActivity.class);
        laterStart();
        SplashActivity splash = start(SplashActivity.class, launcher());
        waitForSnackbar(splash, "登录成功");
        assertOpened(MainActivity.class);
        assertEquals("agent_1001", TIMManager.getInstance().getLoginUser());
        String userInfo = PreferenceManager.getDefault().getString("user_info", "");
        // The saved user_info JSON holds the mobile and the name from the IM profile.
        assertTrue(userInfo, userInfo.contains("\"mobile\":\"13800000001\"") && userInfo.contains("张经纪"));
        // A profile without the mobile field keeps the saved mobile.
        Accounts.byIdentifier("agent_1001").mobile = null;
        laterStart();
        waitForSnackbar(start(SplashActivity.class, launcher()), "登录成功");
        assertOpened(MainActivity.class);
        assertTrue(PreferenceManager.getDefault().getString("user_info", "").contains("\"mobile\":\"13800000001\""));
    }

    @Test
    public void automaticLoginErrors() {
        login("13800000001", "Agent2024");
        laterStart();
        // With the IM service unreachable, the automatic login ends in the timeout message and the
        // login screen.
        ImService.get().setReachable(false);
        SplashActivity splash = start(SplashActivity.class, launcher());
        waitForSnackbar(splash, app().getString(R.string.login_error_timeout));
        assertOpened(LoginActivity.class);
        ImService.get().setReachable(true);

        // A login from elsewhere makes the next start ask in a dialog; 取消 leads to the login
        // screen.
        ImService.get().loginElsewhere("agent_1001");
        start(SplashActivity.class, launcher());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInLatestDialog("取消");
        assertOpened(LoginActivity.class);

        ImService.get().loginElsewhere("agent_1001");
        // The earlier dialog is kept so that the wait below ends only when a new one appears.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        start(SplashActivity.class, launcher());
        waitUntil(() -> ShadowDialog.getLatestDialog() != cancelled);
        tapInLatestDialog("重新登录");
        // 重新登录 logs the same user in again, and the main page opens after that.
        waitUntil(() -> "agent_1001".equals(TIMManager.getInstance().getLoginUser()));
        settle();
        assertOpened(MainActivity.class);

        settle();
        laterStart();
        // An expired sig makes the automatic login fail with login_error and return to the login
        // screen.
        ImService.get().expireSig("agent_1001");
        SplashActivity expired = start(SplashActivity.class, launcher());
        waitForSnackbar(expired, app().getString(R.string.login_error));
        assertOpened(LoginActivity.class);
    }

    @Test
    public void mainAnswersForcedOfflineAndExpiredSig() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        // A forced offline while the main page is open asks in a dialog, and 重新登录 restores the IM
        // session.
        ImService.get().forceOffline("agent_1001");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tapInLatestDialog("重新登录");
        waitForSnackbar(main, "登录成功");
        assertEquals("agent_1001", TIMManager.getInstance().getLoginUser());

        Dialog first = ShadowDialog.getLatestDialog();
        ImService.get().forceOffline("agent_1001");
        // A second forced offline brings a new dialog, and 取消 leads to the login screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        tapInLatestDialog("取消");
        assertOpened(LoginActivity.class);

        MainActivity again = start(MainActivity.class, login("13800000001", "Agent2024"));
        Dialog second = ShadowDialog.getLatestDialog();
        ImService.get().expireSig("agent_1001");
        waitUntil(() -> ShadowDialog.getLatestDialog() != second);
        // The prompt may appear in the activity's own views or in the dialog, so both places are
        // searched.
        assertTrue(shows(again, "登录已失效，请重新登录?") || findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录已失效，请重新登录?") != null);
        tapInLatestDialog("重新登录");
        assertOpened(LoginActivity.class);
        // A new password sign-in gets a sig issued after the expiry.
        start(MainActivity.class, login("13800000001", "Agent2024"));
        // After a fresh login, the IM session belongs to the agent again.
        assertEquals("agent_1001", TIMManager.getInstance().getLoginUser());
    }
}

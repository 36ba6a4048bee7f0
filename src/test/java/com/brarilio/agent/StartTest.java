package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.SplashActivity;

import me.jessyan.art.utils.ArtUtils;

import org.junit.Test;

/** Start under the host: the manifest's launcher through the real Application. */
public class StartTest extends AppTest {

    @Test
    public void launcherWithNoStoredUserReachesLogin() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // GlobalConfiguration gave the MVP base its API base; AppLifecyclesImpl set the context.
        assertTrue(ArtUtils.obtainAppComponentFromContext(app()).repositoryManager() != null);
        SplashActivity splash = start(SplashActivity.class, launch);
        waitForSnackbar(splash, "请先登录");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}

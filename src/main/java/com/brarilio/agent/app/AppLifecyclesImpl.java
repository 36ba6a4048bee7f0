package com.brarilio.agent.app;

import android.app.Application;
import android.content.Context;

import cn.jiguang.imui.chatinput.emoji.DefEmoticons;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.app.im.TIMBusiness;
import com.brarilio.agent.app.im.TlsBusiness;
import com.brarilio.agent.mvp.model.manager.TIMForegroundManager;

import java.lang.reflect.Method;

import me.jessyan.art.base.delegate.AppLifecycles;
import timber.log.Timber;

/**
 * Starts the app's services with the application: logging, routing, IM and sign-in, the
 * foreground tracker and the push client.
 */
public class AppLifecyclesImpl implements AppLifecycles {

    private static Context applicationContext;

    /**
     * The application context, set in attachBaseContext.
     */
    public static Context getApplicaionContext() {
        return applicationContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        applicationContext = base;
    }

    @Override
    public void onCreate(Application application) {
        applicationContext = application;
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        ARouter.init(application);
        registerRoutes();
        TIMBusiness.getInstance().init(application);
        TlsBusiness.getInstance().init(application);
        TIMForegroundManager.get().init(application);
        JPushInterface.init(application);
        DefEmoticons.init(application);
    }

    /**
     * ARouter finds its route tables by scanning dex files, which a JVM host does not have. The
     * generated roots and provider groups are registered here the way ARouter's auto-register
     * build plugin does it, and its services are then set up again with the routes in place.
     */
    private void registerRoutes() {
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            Timber.e(e, "route registration failed");
        }
    }
}

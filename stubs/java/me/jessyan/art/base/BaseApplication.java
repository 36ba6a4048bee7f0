// Stand-in for the MVPArt library (me.jessyan.art): the Application that applies the ConfigModules named in the manifest.
package me.jessyan.art.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.base.delegate.AppLifecycles;
import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.di.module.GlobalConfigModule;
import me.jessyan.art.integration.ConfigModule;

public class BaseApplication extends Application implements App {
    private static final String MODULE_VALUE = "ConfigModule";

    private final List<ConfigModule> modules = new ArrayList<>();
    private final List<AppLifecycles> appLifecycles = new ArrayList<>();
    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        modules.addAll(readModules());
        for (ConfigModule module : modules) {
            module.injectAppLifecycle(base, appLifecycles);
        }
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        for (ConfigModule module : modules) {
            module.applyOptions(this, builder);
        }
        appComponent = new AppComponent(this, builder.build());
        // The app manager is registered first so that later callbacks already see the current activity.
        registerActivityLifecycleCallbacks(appComponent.appManager());
        for (AppLifecycles lifecycle : appLifecycles) {
            lifecycle.onCreate(this);
        }
    }

    @NonNull
    @Override
    public AppComponent getAppComponent() {
        if (appComponent == null) {
            throw new IllegalStateException("AppComponent is created in Application.onCreate");
        }
        return appComponent;
    }

    /** Every <application> meta-data entry whose value is "ConfigModule" names a ConfigModule class. */
    private List<ConfigModule> readModules() {
        List<ConfigModule> result = new ArrayList<>();
        Bundle metaData;
        try {
            metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to read the manifest meta-data", e);
        }
        if (metaData == null) {
            return result;
        }
        for (String key : metaData.keySet()) {
            if (MODULE_VALUE.equals(metaData.get(key))) {
                result.add(newModule(key));
            }
        }
        return result;
    }

    private static ConfigModule newModule(String className) {
        Object module;
        try {
            module = Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate ConfigModule " + className, e);
        }
        if (!(module instanceof ConfigModule)) {
            throw new RuntimeException(className + " does not implement ConfigModule");
        }
        return (ConfigModule) module;
    }
}

// Stand-in for the MVPArt library (me.jessyan.art): a configuration module named in the manifest meta-data.
package me.jessyan.art.integration;

import android.content.Context;

import java.util.List;

import me.jessyan.art.base.delegate.AppLifecycles;
import me.jessyan.art.di.module.GlobalConfigModule;

public interface ConfigModule {
    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    void injectAppLifecycle(Context context, List<AppLifecycles> lifecycles);
}

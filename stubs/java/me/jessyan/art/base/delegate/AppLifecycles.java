// Stand-in for the MVPArt library (me.jessyan.art): hooks into the Application's own lifecycle.
package me.jessyan.art.base.delegate;

import android.app.Application;
import android.content.Context;

public interface AppLifecycles {
    void attachBaseContext(Context base);

    void onCreate(Application application);
}

// Stand-in for the EventBusActivityScope library (me.yokeyword.eventbusactivityscope): one greenrobot EventBus per
// activity, created on first use and dropped when that activity is destroyed.
package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public final class EventBusActivityScope {
    private static final Map<Activity, EventBus> BUSES = new HashMap<>();
    private static Application sWatchedApplication;

    private EventBusActivityScope() {
    }

    public static synchronized EventBus getDefault(Activity activity) {
        watch(activity.getApplication());
        EventBus bus = BUSES.get(activity);
        if (bus == null) {
            bus = new EventBus();
            // Fragments unregister after the activity's destroy callback; a bus for a destroyed activity is not kept.
            if (!activity.isDestroyed()) {
                BUSES.put(activity, bus);
            }
        }
        return bus;
    }

    /** Registers the destroy watcher once per Application instance. */
    private static void watch(Application application) {
        if (application == null || application == sWatchedApplication) {
            return;
        }
        sWatchedApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (EventBusActivityScope.class) {
                    BUSES.remove(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}

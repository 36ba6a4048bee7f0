// Stand-in for the MVPArt library (me.jessyan.art): tracks the live activities, shows snackbars, exits the app.
package me.jessyan.art.integration;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager sAppManager;

    private final List<Activity> activities = new ArrayList<>();
    private Activity currentActivity;

    public AppManager() {
        sAppManager = this;
    }

    /** The manager of the running application (the last one created). */
    public static AppManager getAppManager() {
        return sAppManager;
    }

    /** The last resumed activity, or else the newest created one that is still alive. */
    @Nullable
    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity;
        }
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void showSnackbar(String message, boolean isLong) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showSnackbar(message, isLong));
            return;
        }
        Activity activity = getCurrentActivity();
        if (activity == null) {
            Timber.w("no activity for snackbar: %s", message);
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        Snackbar.make(content, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public void appExit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}

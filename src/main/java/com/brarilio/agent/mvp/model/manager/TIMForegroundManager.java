/*
 * Tracks whether any of the app's activities is in the foreground, using activity lifecycle
 * callbacks. A resume marks the app foreground at once. A pause only schedules a check 500 ms
 * later, which marks it background if no resume came in between. That delay keeps an activity
 * switch, where one activity pauses and the next resumes, from flipping the state. PushManager
 * reads isForeground() to hold back notifications. init registers the shared instance, so call it
 * as get().init(application).
 */
package com.brarilio.agent.mvp.model.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import timber.log.Timber;

public class TIMForegroundManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Milliseconds to wait after a pause before deciding the app went to the background.
     */
    private final int CHECK_DELAY = 500;

    private static TIMForegroundManager instance;

    private static String TAG = "TIMForegroundManager";

    /**
     * Starts as background and paused until the first resume.
     */
    private boolean foreground = false, paused = true;

    /**
     * new Handler() binds to the looper of the thread that first calls get(), so that thread needs
     * a Looper, and checks run on it.
     */
    private Handler handler = new Handler();

    private Runnable check;

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static TIMForegroundManager get() {
        if (instance == null) {
            synchronized (TIMForegroundManager.class) {
                instance = new TIMForegroundManager();
            }
        }
        return instance;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        foreground = true;

        // Cancels a pending check, so a pause followed quickly by this resume never marks the app
        // background.
        if (check != null)
            handler.removeCallbacks(check);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (check != null)
            handler.removeCallbacks(check);

        // For example, A pauses at t=0 and B resumes at t=100 ms: the check is removed and
        // foreground stays true. If nothing resumes, the check runs at 500 ms and sets foreground
        // to false.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    Timber.d("went background");
                } else {
                    Timber.d("still foreground");
                }
            }
        }, CHECK_DELAY);

    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}

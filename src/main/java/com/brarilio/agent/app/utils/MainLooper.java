/*
 * Posts work to the main thread after a delay, through one shared instance.
 */
package com.brarilio.agent.app.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainLooper {

    private static final MainLooper instance = new MainLooper();

    private MainLooper() {
    }

    public static MainLooper getInstance() {
        return instance;
    }

    /**
     * @param delay milliseconds
     */
    public void runDelay(Runnable runnable, long delay) {
        // A Handler on the main looper runs the task on the UI thread whichever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}

package com.brarilio.agent.app.utils;

import android.support.annotation.NonNull;

import com.brarilio.agent.app.lifecycle.ActivityLifecycleable;
import com.brarilio.agent.app.lifecycle.FragmentLifecycleable;
import com.brarilio.agent.app.lifecycle.Lifecycleable;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import me.jessyan.art.mvp.IView;

/**
 * Binds Rx streams to the lifecycle of the view that asked for them.
 */
public class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    public static <T> LifecycleTransformer<T> bindUntilEvent(@NonNull IView view, final FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(((FragmentLifecycleable) view).provideLifecycleSubject(), event);
    }

    /**
     * Ends the stream at the event that matches the one it was subscribed in, e.g. DESTROY for
     * CREATE.
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(@NonNull IView view) {
        Lifecycleable lifecycleable = (Lifecycleable) view;
        if (lifecycleable instanceof ActivityLifecycleable) {
            return RxLifecycleAndroid.bindActivity(((ActivityLifecycleable) lifecycleable).provideLifecycleSubject());
        }
        return RxLifecycleAndroid.bindFragment(((FragmentLifecycleable) lifecycleable).provideLifecycleSubject());
    }
}

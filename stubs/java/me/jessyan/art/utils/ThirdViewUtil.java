// Stand-in for the MVPArt library (me.jessyan.art): binds views of third-party helpers (ButterKnife).
package me.jessyan.art.utils;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public final class ThirdViewUtil {
    /**
     * 1 would mean the app scales item views with AutoLayout. This app declares no AutoLayout design size, so it
     * stays 0.
     */
    public static int USE_AUTOLAYOUT = 0;

    private ThirdViewUtil() {
    }

    public static Unbinder bindTarget(Object target, View view) {
        return ButterKnife.bind(target, view);
    }
}

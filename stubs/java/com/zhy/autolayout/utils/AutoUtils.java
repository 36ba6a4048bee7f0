// Stand-in for the AutoLayout library (com.zhy.autolayout): scaling of view sizes for adapter items.
package com.zhy.autolayout.utils;

import android.view.View;

public final class AutoUtils {

    private AutoUtils() {
    }

    /**
     * AutoLayout scales sizes written in design-draft pixels to the screen. This app's layouts give
     * their sizes in dp, which Android already scales, so there is nothing to convert and the view's
     * sizes stay as they are. (The app calls this only when ThirdViewUtil.USE_AUTOLAYOUT is 1.)
     */
    public static void autoSize(View view) {
    }
}

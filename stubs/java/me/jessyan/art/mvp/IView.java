// Stand-in for the MVPArt library (me.jessyan.art): the view side of MVP.
package me.jessyan.art.mvp;

import android.support.annotation.NonNull;

public interface IView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(@NonNull String message);

    default void handleMessage(@NonNull Message message) {
    }
}

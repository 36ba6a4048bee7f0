// Stand-in for the MVPArt library (me.jessyan.art): the application that owns the AppComponent.
package me.jessyan.art.base;

import android.support.annotation.NonNull;

import me.jessyan.art.di.component.AppComponent;

public interface App {
    @NonNull
    AppComponent getAppComponent();
}

// Stand-in for the MVPArt library (me.jessyan.art): the application-wide objects (a plain holder instead of Dagger).
package me.jessyan.art.di.component;

import android.app.Application;

import com.google.gson.Gson;

import me.jessyan.art.di.module.GlobalConfigModule;
import me.jessyan.art.http.imageloader.ImageLoader;
import me.jessyan.art.integration.AppManager;
import me.jessyan.art.integration.IRepositoryManager;
import me.jessyan.art.integration.RepositoryManager;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public class AppComponent {
    private final AppManager appManager = new AppManager();
    private final IRepositoryManager repositoryManager;
    private final RxErrorHandler rxErrorHandler;
    private final ImageLoader imageLoader;
    private final Gson gson = new Gson();

    public AppComponent(Application application, GlobalConfigModule config) {
        repositoryManager = new RepositoryManager(config);
        rxErrorHandler = RxErrorHandler.builder()
                .with(application)
                .responseErrorListener(config.responseErrorListener())
                .build();
        imageLoader = new ImageLoader(config.imageLoaderStrategy());
    }

    public AppManager appManager() {
        return appManager;
    }

    public IRepositoryManager repositoryManager() {
        return repositoryManager;
    }

    public RxErrorHandler rxErrorHandler() {
        return rxErrorHandler;
    }

    public ImageLoader imageLoader() {
        return imageLoader;
    }

    public Gson gson() {
        return gson;
    }
}

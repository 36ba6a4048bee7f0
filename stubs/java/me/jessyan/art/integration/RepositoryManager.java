// Stand-in for the MVPArt library (me.jessyan.art): Retrofit services on the configured base URL (Gson, RxJava 2).
package me.jessyan.art.integration;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.art.di.module.GlobalConfigModule;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private final GlobalConfigModule config;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private Retrofit retrofit;

    public RepositoryManager(GlobalConfigModule config) {
        this.config = config;
    }

    @Override
    public synchronized <T> T createRetrofitService(Class<T> service) {
        Object instance = services.get(service);
        if (instance == null) {
            instance = retrofit().create(service);
            services.put(service, instance);
        }
        return service.cast(instance);
    }

    /** Built when the first service is asked for, so the base URL is read then. */
    private Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(config.baseUrl())
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

// Stand-in for the MVPArt library (me.jessyan.art): the options that the ConfigModules set.
package me.jessyan.art.di.module;

import me.jessyan.art.http.imageloader.BaseImageLoaderStrategy;
import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

public class GlobalConfigModule {
    private final String baseUrl;
    private final BaseImageLoaderStrategy imageLoaderStrategy;
    private final ResponseErrorListener responseErrorListener;

    private GlobalConfigModule(Builder builder) {
        baseUrl = builder.baseUrl;
        imageLoaderStrategy = builder.imageLoaderStrategy;
        responseErrorListener = builder.responseErrorListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String baseUrl() {
        if (baseUrl == null) {
            throw new IllegalStateException("No base url: set it through GlobalConfigModule.Builder.baseurl");
        }
        return baseUrl;
    }

    public BaseImageLoaderStrategy imageLoaderStrategy() {
        return imageLoaderStrategy;
    }

    public ResponseErrorListener responseErrorListener() {
        return responseErrorListener;
    }

    public static final class Builder {
        private String baseUrl;
        private BaseImageLoaderStrategy imageLoaderStrategy;
        private ResponseErrorListener responseErrorListener;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder imageLoaderStrategy(BaseImageLoaderStrategy imageLoaderStrategy) {
            this.imageLoaderStrategy = imageLoaderStrategy;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}

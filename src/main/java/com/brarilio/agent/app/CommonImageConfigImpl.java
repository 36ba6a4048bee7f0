/*
 * Carries one image request from a caller to GlideImageLoaderStrategy: callers chain setters on
 * Builder, build() copies the values into a config, and the loader reads them back through the
 * getters.
 */
package com.brarilio.agent.app;

import android.widget.ImageView;

import me.jessyan.art.http.imageloader.ImageConfig;

/**
 * What the image loader is asked to load: the url or path, the target view, and whether to cross
 * fade and crop it to a circle.
 */
public class CommonImageConfigImpl extends ImageConfig {

    private boolean isCrossFade;
    private boolean isCropCircle;

    /**
     * url and imageView go into the fields inherited from ImageConfig, and the two flags into this
     * class; nothing is checked, so a value that was never set stays null or false.
     */
    private CommonImageConfigImpl(Builder builder) {
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.isCrossFade = builder.isCrossFade;
        this.isCropCircle = builder.isCropCircle;
    }

    public boolean isCrossFade() {
        return isCrossFade;
    }

    public boolean isCropCircle() {
        return isCropCircle;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private String url;
        private ImageView imageView;
        private boolean isCrossFade;
        private boolean isCropCircle;

        private Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder imageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder isCrossFade(boolean isCrossFade) {
            this.isCrossFade = isCrossFade;
            return this;
        }

        public Builder isCropCircle(boolean isCropCircle) {
            this.isCropCircle = isCropCircle;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can build
         * several configs.
         */
        public CommonImageConfigImpl build() {
            return new CommonImageConfigImpl(this);
        }
    }
}

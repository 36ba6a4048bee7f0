/*
 * Turns a CommonImageConfigImpl into one Glide request: it loads the url, adds the cross fade and
 * the circle crop only when their flags are set, then starts the load into the config's view.
 */
package com.brarilio.agent.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import me.jessyan.art.http.imageloader.BaseImageLoaderStrategy;

/**
 * Loads images with Glide as CommonImageConfigImpl asks.
 */
public class GlideImageLoaderStrategy implements BaseImageLoaderStrategy<CommonImageConfigImpl> {

    @Override
    public void loadImage(Context ctx, CommonImageConfigImpl config) {
        RequestBuilder<Drawable> request = Glide.with(ctx).load(config.getUrl());
        if (config.isCrossFade()) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        if (config.isCropCircle()) {
            request = request.apply(RequestOptions.circleCropTransform());
        }
        // into starts the load and binds it to the view, after both optional steps have been
        // chained onto the request.
        request.into(config.getImageView());
    }
}

// Stand-in for the MVPArt library (me.jessyan.art): loads images through the strategy set in GlobalConfigModule.
package me.jessyan.art.http.imageloader;

import android.content.Context;

public final class ImageLoader {
    private final BaseImageLoaderStrategy strategy;

    public ImageLoader(BaseImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }

    @SuppressWarnings("unchecked")
    public <T extends ImageConfig> void loadImage(Context context, T config) {
        strategy().loadImage(context, config);
    }

    private BaseImageLoaderStrategy strategy() {
        if (strategy == null) {
            throw new IllegalStateException("No image loader strategy: set it through GlobalConfigModule.Builder");
        }
        return strategy;
    }
}

// Stand-in for the MVPArt library (me.jessyan.art): the image loading back end that ImageLoader delegates to.
package me.jessyan.art.http.imageloader;

import android.content.Context;

public interface BaseImageLoaderStrategy<T extends ImageConfig> {
    void loadImage(Context ctx, T config);
}

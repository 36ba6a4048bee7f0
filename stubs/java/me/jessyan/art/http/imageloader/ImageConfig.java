// Stand-in for the MVPArt library (me.jessyan.art): what an image load needs; strategies define subclasses.
package me.jessyan.art.http.imageloader;

import android.widget.ImageView;

public class ImageConfig {
    protected String url;
    protected ImageView imageView;

    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }
}

// Stand-in for the PhotoView library (com.github.chrisbanes.photoview): an ImageView that shows the
// image; the app only loads an image into it and sets a long press.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

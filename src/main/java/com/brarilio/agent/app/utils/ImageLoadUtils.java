package com.brarilio.agent.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Shows an emoticon image from its uri: drawable://name (a drawable of this app).
 */
public class ImageLoadUtils {

    private static final String DRAWABLE = "drawable://";

    private static volatile ImageLoadUtils instance;

    private final Context context;

    private ImageLoadUtils(Context context) {
        // Prefers the application context so no Activity is held, and falls back to the given
        // context when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoadUtils.class) {
                // The second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new ImageLoadUtils(context);
                }
            }
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        if (TextUtils.isEmpty(uri) || !uri.startsWith(DRAWABLE)) {
            throw new IOException("not a drawable uri: " + uri);
        }
        int id = context.getResources().getIdentifier(uri.substring(DRAWABLE.length()), "drawable",
                context.getPackageName());
        if (id == 0) {
            throw new IOException("no drawable " + uri);
        }
        imageView.setImageResource(id);
    }
}

package com.brarilio.agent.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an emoticon image from its uri: drawable://name (a drawable of this app), assets://path,
 * or a file (file://path or a plain path).
 */
public class ImageLoadUtils {

    private static final String DRAWABLE = "drawable://";
    private static final String ASSETS = "assets://";
    private static final String FILE = "file://";

    private static volatile ImageLoadUtils instance;

    private final Context context;

    private ImageLoadUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImageLoadUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoadUtils.class) {
                if (instance == null) {
                    instance = new ImageLoadUtils(context);
                }
            }
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        if (TextUtils.isEmpty(uri)) {
            throw new IOException("no image uri");
        }
        if (uri.startsWith(DRAWABLE)) {
            int id = context.getResources().getIdentifier(uri.substring(DRAWABLE.length()), "drawable",
                    context.getPackageName());
            if (id == 0) {
                throw new IOException("no drawable " + uri);
            }
            imageView.setImageResource(id);
            return;
        }
        Bitmap bitmap;
        if (uri.startsWith(ASSETS)) {
            try (InputStream in = context.getAssets().open(uri.substring(ASSETS.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(uri.startsWith(FILE) ? uri.substring(FILE.length()) : uri);
        }
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        imageView.setImageBitmap(bitmap);
    }
}

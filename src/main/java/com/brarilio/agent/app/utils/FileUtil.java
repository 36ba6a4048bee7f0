package com.brarilio.agent.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.brarilio.agent.app.AppLifecyclesImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Files of the chat: the cache dir where downloads are kept by name, the public directories,
 * and the gallery.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * @return the path of the file with this name in the app's cache dir
     */
    public static String getCacheFilePath(String fileName) {
        return new File(AppLifecyclesImpl.getApplicaionContext().getCacheDir(), fileName).getAbsolutePath();
    }

    public static boolean isCacheFileExists(String fileName) {
        return new File(getCacheFilePath(fileName)).exists();
    }

    /**
     * @param environmentDirectory a public directory type, e.g. Environment.DIRECTORY_DOWNLOADS
     */
    public static boolean isFileExist(String fileName, String environmentDirectory) {
        return new File(Environment.getExternalStoragePublicDirectory(environmentDirectory), fileName).exists();
    }

    /**
     * Writes the bitmap as a JPEG into the public Pictures directory (the app's own Pictures
     * directory when that is not writable) and adds it to the MediaStore.
     *
     * @return false for a null bitmap or when the file cannot be written
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        if (bitmap == null) return false;
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.isDirectory() && !dir.mkdirs() || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) return false;
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return false;
        } catch (IOException e) {
            Timber.e(e, "save image error");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        try {
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Timber.e(e, "media store insert error");
        }
        return true;
    }

    /**
     * @return the path of a picked file: a file Uri's own path, a content Uri copied into the
     * cache dir; null when it cannot be read
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0);
        } catch (RuntimeException e) {
            Timber.e(e, "query file name error");
        }
        name = name == null ? String.valueOf(System.currentTimeMillis()) : name.substring(name.lastIndexOf('/') + 1);
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "copy file error");
            return null;
        }
        return file.getAbsolutePath();
    }
}

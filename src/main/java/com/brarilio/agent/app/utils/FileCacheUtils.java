/*
 * Measures a folder recursively and formats the byte count, and empties the internal and external
 * cache dirs while keeping the dirs themselves.
 */
package com.brarilio.agent.app.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and empties the app's cache folders.
 */
public class FileCacheUtils {

    private FileCacheUtils() {
    }

    /**
     * The folder's size as text, e.g. "0K", "12.50K", "1.20M"; a missing folder counts as empty.
     */
    public static String getCacheSize(File dir) {
        // Example: 1,310,720 bytes is 1280 KB, which is at least 1024, so it becomes 1.25 MB and
        // the text is "1.25M"; under 1024 bytes gives "0K".
        double kb = folderSize(dir) / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Locale.US keeps the decimal point a dot whatever the device language.
            return String.format(Locale.US, "%.2fK", kb);
        }
        double mb = kb / 1024;
        return mb < 1024 ? String.format(Locale.US, "%.2fM", mb) : String.format(Locale.US, "%.2fG", mb / 1024);
    }

    public static void cleanAllCache(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, and
        // deleteContents then does nothing.
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; a
            // plain file lists as null, so the recursion stops there.
            deleteContents(child);
            child.delete();
        }
    }
}

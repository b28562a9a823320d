/*
 * Measures and empties the app's internal and external cache folders, walking each tree
 * recursively. A missing external folder counts as empty.
 */
package io.students.syouwan.util;

import android.content.Context;

import java.io.File;

/**
 * The app's caches: its internal cache folder and, when there is one, its external one.
 */
public class CacheUtil {

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        // Only the children are deleted, so the cache folders themselves remain.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtil.deleteDir(child);
            }
        }
    }

    private static long folderSize(File file) {
        // Covers a null external cache folder and a path removed in the meantime.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles can return null on an I/O error, and that folder then counts as zero.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Anything under 1024 bytes reads as 0k.
        if (kb < 1) {
            return "0k";
        }
        // For example, 1536 bytes is 1.5 kb and prints as 1.50KB. 5242880 bytes is 5120 kb, so it
        // falls through and prints as 5.00MB.
        if (kb < 1024) {
            // Locale.US keeps a dot as the decimal separator whatever the device language.
            return String.format(java.util.Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(java.util.Locale.US, "%.2fMB", mb);
        }
        return String.format(java.util.Locale.US, "%.2fGB", mb / 1024);
    }
}

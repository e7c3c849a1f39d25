package cn.dravilix.app.utils;

import java.io.File;
import java.util.Locale;

import cn.dravilix.app.VideoApplication;

/**
 * The app's cache directories: their size and clearing.
 */
public enum CacheManagerHelper {
    INSTANCE;

    /**
     * Deletes what the internal cache directory holds and, with external, the external one's.
     */
    public void clearCache(String tag, boolean external) {
        L.e("clearCache " + tag);
        deleteContents(VideoApplication.getInstance().getCacheDir());
        if (external) {
            deleteContents(VideoApplication.getInstance().getExternalCacheDir());
        }
    }

    /**
     * The size of both cache directories in MB, like "1.23M".
     */
    public String getCacheSize() {
        long size = sizeOf(VideoApplication.getInstance().getCacheDir()) + sizeOf(VideoApplication.getInstance().getExternalCacheDir());
        return String.format(Locale.US, "%.2fM", size / 1024.0 / 1024.0);
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteContents(file);
            file.delete();
        }
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }
}

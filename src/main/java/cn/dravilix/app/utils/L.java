/*
 * Writes error-level log lines under one fixed tag.
 */
package cn.dravilix.app.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class L {
    private static final String TAG = "dravilix";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

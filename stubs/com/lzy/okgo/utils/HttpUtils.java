/*
 * Stand-in for OkGo's HttpUtils (see com.lzy.okgo.OkGo): runs work on the main thread.
 */
package com.lzy.okgo.utils;

import android.os.Handler;
import android.os.Looper;

public class HttpUtils {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

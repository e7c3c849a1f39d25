/*
 * Stand-in for the fanhua log helper: android.util.Log under a settable tag, shown or not.
 */
package com.fanhua.sdk.baseutils.log;

import android.util.Log;

public class Logs {
    private static String tag = "Logs";
    private static boolean show = true;

    public static void setLogTag(String logTag) {
        tag = logTag;
    }

    public static void setIsShow(boolean isShow) {
        show = isShow;
    }

    public static void e(String msg) {
        if (show) {
            Log.e(tag, msg);
        }
    }
}

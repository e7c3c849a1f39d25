/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): the SDK's start, which keeps the application context. */
package com.fun.xm.ad;

import android.content.Context;

public class FSAD {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}

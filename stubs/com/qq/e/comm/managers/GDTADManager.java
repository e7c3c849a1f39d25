/* Stand-in for the GDT ad SDK (com.qq.e): the SDK's start, which keeps the application context and app id. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTADManager {
    private static GDTADManager instance;

    private Context context;
    private String appId;

    public static synchronized GDTADManager getInstance() {
        if (instance == null) {
            instance = new GDTADManager();
        }
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        return !TextUtils.isEmpty(appId);
    }
}

package com.lansator.dfsdk;

import android.content.Context;

/**
 * The LansaTor SDK's entry: initialised with the application's context.
 */
public class LansaTor {
    private static LansaTor instance;

    private Context context;

    public static synchronized LansaTor get() {
        if (instance == null) {
            instance = new LansaTor();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}

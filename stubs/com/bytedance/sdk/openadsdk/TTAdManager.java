/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the ad manager, which makes the
 * loaders. The stand-in's ads need no device permissions, so it asks for none.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}

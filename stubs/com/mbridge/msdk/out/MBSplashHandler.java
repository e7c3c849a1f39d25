/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): the splash ad handler. The app's
 * Mintegral path is never taken, so it only has the members the app names and does nothing.
 */
package com.mbridge.msdk.out;

import android.view.ViewGroup;

public class MBSplashHandler {

    public MBSplashHandler(String placementId, String unitId) {
    }

    public void setLoadTimeOut(long seconds) {
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
    }

    public void loadAndShow(ViewGroup container) {
    }

    public void onResume() {
    }
}

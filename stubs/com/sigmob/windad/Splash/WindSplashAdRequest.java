/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): a splash ad request. The app's Sigmob path
 * is never taken, so it keeps nothing.
 */
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
    }

    public void setFetchDelay(int fetchDelay) {
    }
}

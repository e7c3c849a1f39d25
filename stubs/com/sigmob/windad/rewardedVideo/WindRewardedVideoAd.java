/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): the shared rewarded video ad. The app takes
 * the shared instance but never loads through it, so loads do nothing and nothing is ever ready.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;

public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd sharedInstance = new WindRewardedVideoAd();

    private WindRewardedVideoAd() {
    }

    public static WindRewardedVideoAd sharedInstance() {
        return sharedInstance;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
    }

    public void loadAd(Activity activity, WindRewardAdRequest request) {
    }

    public boolean isReady(String placementId) {
        return false;
    }

    public void show(Activity activity, WindRewardAdRequest request) {
    }
}

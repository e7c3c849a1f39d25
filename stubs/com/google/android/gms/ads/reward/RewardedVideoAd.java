/*
 * Stand-in for Google's AdMob SDK (com.google.android.gms.ads): a rewarded video ad, which the app
 * only shows.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
    void show();
}

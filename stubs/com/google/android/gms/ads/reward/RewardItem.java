/*
 * Stand-in for Google's AdMob SDK (com.google.android.gms.ads): the reward a rewarded video gives.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();
}

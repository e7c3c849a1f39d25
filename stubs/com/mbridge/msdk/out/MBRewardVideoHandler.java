/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): the rewarded video handler. The app's
 * Mintegral path is never taken, so it only has the members the app names and does nothing.
 */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
    }

    public void load() {
    }

    public boolean isReady() {
        return false;
    }

    public void show(String rewardId, String userId) {
    }
}

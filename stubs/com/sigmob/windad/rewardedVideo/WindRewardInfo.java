/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): what a closed rewarded video reports.
 */
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    WindRewardInfo(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}

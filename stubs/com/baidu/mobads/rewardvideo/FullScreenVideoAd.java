/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads): the full-screen video ad. The app's Baidu path
 * is never taken, so it only has the members the app names and does nothing.
 */
package com.baidu.mobads.rewardvideo;

import android.content.Context;

public class FullScreenVideoAd {

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void playCompletion();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean flag) {
    }

    public void load() {
    }

    public void show() {
    }
}

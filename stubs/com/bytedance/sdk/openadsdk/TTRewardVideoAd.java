/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a rewarded video ad. Showing it
 * opens a plain full-screen dialog over the activity that reports its show, and a moment later the
 * video's completion and the slot's reward. Its "下载" button reports the bar click; its "关闭"
 * button closes it (a close before the end reports a skipped video).
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    /**
     * The stub counts every video as done one second after it shows; a real video runs for its own
     * length.
     */
    private static final long PLAY_TIME = 1000;

    private final AdSlot adSlot;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean showDownLoadBar = true;
    private RewardAdInteractionListener listener;
    private boolean completed;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            completed = true;
            if (listener != null) {
                listener.onVideoComplete();
                listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName, 0, "");
            }
        }
    };

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setShowDownLoadBar(boolean show) {
        showDownLoadBar = show;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scenes) {
        showRewardVideoAd(activity);
    }

    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);

        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.BLACK);

        TextView word = new TextView(activity);
        word.setText("广告");
        word.setTextSize(32);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        page.addView(word);

        Button download = new Button(activity);
        download.setText("下载");
        download.setVisibility(showDownLoadBar ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        });
        page.addView(download);

        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainHandler.removeCallbacks(playEnd);
                dialog.dismiss();
                if (listener != null) {
                    if (!completed) {
                        listener.onSkippedVideo();
                    }
                    listener.onAdClose();
                }
            }
        });
        page.addView(close);

        dialog.setContentView(page);
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
        // The stub never calls onVideoError, which the real SDK calls when playback fails.
        mainHandler.postDelayed(playEnd, PLAY_TIME);
    }
}

/*
 * Stand-in for the GDT ad SDK (com.qq.e): a full-screen interstitial. loadFullScreenAD answers on
 * the main thread with a fill (receive, cached); showFullScreenAD opens a plain full-screen dialog
 * with a word on it that reports open and exposure; the word reports a click, "关闭" closes it.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int minVideoDuration) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    /**
     * A fill always comes back here, so onNoAD is never called, unlike the real SDK, which reports
     * a missing fill through onNoAD.
     */
    public void loadFullScreenAD() {
        handler.post(() -> {
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    public void showFullScreenAD(Activity activity) {
        close();
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView word = new TextView(activity);
        word.setText("全屏广告 " + posId);
        word.setTextColor(Color.WHITE);
        word.setOnClickListener(v -> listener.onADClicked());
        layout.addView(word);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            close();
            listener.onADClosed();
        });
        layout.addView(close);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> {
            listener.onADOpened();
            listener.onADExposure();
        });
        dialog.show();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        close();
    }
}

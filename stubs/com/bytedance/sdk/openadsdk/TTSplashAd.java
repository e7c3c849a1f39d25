/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a splash ad. Its view is a plain
 * page with the word "广告" and a "跳过" button. Once the view is on screen and a listener is set, it
 * reports its show, counts down three seconds and reports the end; "跳过" reports a skip and a tap
 * on the page a click.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    /**
     * The stub gives every splash a fixed three-second countdown; in the real SDK the countdown
     * comes with the ad it served.
     */
    private static final long SHOW_TIME = 3000;
    private static final int INTERACTION_TYPE = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private boolean started;
    private boolean ended;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            ended = true;
            listener.onAdTimeOver();
        }
    };

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        splashView.setBackgroundColor(Color.WHITE);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView word = new TextView(context);
        word.setText("广告");
        word.setTextSize(32);
        word.setTextColor(Color.DKGRAY);
        splashView.addView(word, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextSize(14);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.GRAY);
        skip.setPadding(24, 12, 24, 12);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 48, 48, 0);
        splashView.addView(skip, skipParams);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || ended) {
                    return;
                }
                ended = true;
                mainHandler.removeCallbacks(timeOver);
                listener.onAdSkip();
            }
        });
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(splashView, INTERACTION_TYPE);
                }
            }
        });
        splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mainHandler.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (splashView.isAttachedToWindow()) {
            start();
        }
    }

    private void start() {
        if (listener == null || started) {
            return;
        }
        started = true;
        listener.onAdShow(splashView, INTERACTION_TYPE);
        mainHandler.postDelayed(timeOver, SHOW_TIME);
    }
}

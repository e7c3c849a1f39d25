/*
 * Stand-in for the Fox ad SDK (com.mediamain.android): the streamer ad view, which a layout can
 * hold. loadAd shows the word "广告" and reports on the main thread that the ad was received and
 * exposed; a tap reports a click.
 */
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mediamain.android.view.interfaces.FoxListener;

public class FoxStreamerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FoxListener listener;

    public FoxStreamerView(Context context) {
        super(context);
    }

    public FoxStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userData) {
        TextView word = new TextView(getContext());
        word.setText("广告");
        word.setTextSize(16);
        word.setTextColor(Color.DKGRAY);
        word.setBackgroundColor(Color.LTGRAY);
        word.setGravity(Gravity.CENTER);
        word.setPadding(24, 24, 24, 24);
        removeAllViews();
        addView(word, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onReceiveAd();
                    listener.onAdExposure();
                }
            }
        });
    }
}

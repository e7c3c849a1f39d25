/*
 * Stand-in for the Funshion ad SDK (com.fun.xm.ad): a splash ad view with a word on it. Once it is
 * on screen it reports show and its duration, counts down five seconds reporting the seconds left
 * (held while paused), and reports close at the end or when "跳过" is tapped; the word reports a
 * click.
 */
package com.fun.xm.ad.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.xm.ad.FSADView;
import com.fun.xm.ad.callback.FSSplashAdCallBack;

public class FSSplashAD extends FSADView {
    private static final int SHOW_SECONDS = 5;

    private final FSSplashAdCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int secondsLeft = SHOW_SECONDS;
    private boolean started;
    private boolean paused;
    private boolean closed;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                close();
                return;
            }
            callBack.onAdsTimeUpdate(secondsLeft);
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public FSSplashAD(Context context, String id, FSSplashAdCallBack callBack) {
        super(context);
        this.callBack = callBack;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView word = new TextView(context);
        word.setText("开屏广告 " + id);
        word.setOnClickListener(v -> callBack.onClick());
        layout.addView(word);
        Button skip = new Button(context);
        skip.setText("跳过");
        skip.setOnClickListener(v -> close());
        layout.addView(skip);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started && !closed) {
            started = true;
            callBack.onADShow();
            callBack.onDuration(SHOW_SECONDS);
            if (!paused) {
                countDown.run();
            }
        }
    }

    @Override
    public void onPause() {
        paused = true;
        handler.removeCallbacks(countDown);
    }

    @Override
    public void onResume() {
        if (paused && started && !closed) {
            handler.postDelayed(countDown, 1000);
        }
        paused = false;
    }

    @Override
    public void destroy() {
        closed = true;
        handler.removeCallbacks(countDown);
    }

    private void close() {
        if (!closed) {
            destroy();
            callBack.onClose();
        }
    }
}

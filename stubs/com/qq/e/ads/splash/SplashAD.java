/*
 * Stand-in for the GDT ad SDK (com.qq.e): a splash ad. fetchAdOnly answers on the main thread with
 * a fill; showAd puts a plain view with a word on it into the container, reports present and
 * exposure, counts down five seconds reporting each tick, and reports dismissed at the end or when
 * "跳过" is tapped; the word reports a click.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SplashAD {
    private static final long VALID_MILLIS = 30 * 60 * 1000L;
    private static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private boolean dismissed;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                dismiss();
                return;
            }
            listener.onADTick(millisLeft);
            millisLeft -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS));
    }

    public void showAd(ViewGroup container) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView word = new TextView(activity);
        word.setText("开屏广告 " + posId);
        word.setOnClickListener(v -> listener.onADClicked());
        layout.addView(word);
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setOnClickListener(v -> dismiss());
        layout.addView(skip);
        container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        millisLeft = SHOW_MILLIS;
        countDown.run();
    }

    private void dismiss() {
        handler.removeCallbacks(countDown);
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}

/*
 * Singleton entry of an ad SDK. init must run first, because views load images with its
 * application context and ApiControl reads its base url from it on first use. Every getXxxAD call
 * goes through load, which stamps the request with the current time. That time is then the id in
 * each callback and reported point. load fetches a creative, builds its view and hands it out
 * through the AD_Type's container slot. Exposure, countdown, click and close behaviour are
 * attached to the view itself; VIDEO views are added to the activity by the SDK.
 */
package com.lansator.dfsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lansator.dfsdk.callback.BaseCallAdShow;
import com.lansator.dfsdk.callback.DownLoadListener;
import com.lansator.dfsdk.callback.PopCallAdShow;
import com.lansator.dfsdk.callback.SplashCallAdShow;
import com.lansator.dfsdk.callback.VideoCallAdShow;
import com.lansator.dfsdk.constant.AD_Type;
import com.lansator.dfsdk.http.ApiControl;
import com.lansator.dfsdk.model.Creative;
import com.lansator.dfsdk.utils.DownLoadFileUtils;
import com.lzy.okgo.model.Response;

/**
 * The LansaTor SDK's entry: initialised with the application's context; loads the splash, pop and
 * video ads from the ad server. Callbacks come on the main thread with the request's time as its id.
 */
public class LansaTor {
    /**
     * Countdown lengths in seconds, one tick per second; POP has none.
     */
    private static final int SPLASH_SECONDS = 5;
    private static final int VIDEO_SECONDS = 15;

    /**
     * Passed to downloads whose progress nobody follows.
     */
    private static final DownLoadListener NO_LISTENER = new DownLoadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onError() {
        }

        @Override
        public void downloadProgress(double fraction) {
        }
    };

    private static LansaTor instance;

    private Context context;

    /**
     * Lazy creation under the class lock, giving one instance per process.
     */
    public static synchronized LansaTor get() {
        if (instance == null) {
            instance = new LansaTor();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so that no activity is held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void getSplashAD(Activity activity, SplashCallAdShow callback) {
        load(activity, AD_Type.SPLASH, callback);
    }

    public void getPopAD(Activity activity, PopCallAdShow callback) {
        load(activity, AD_Type.POP, callback);
    }

    /**
     * The video ad covers the activity's content itself once loaded.
     */
    public void getVideoAD(Activity activity, VideoCallAdShow callback) {
        load(activity, AD_Type.VIDEO, callback);
    }

    private void load(final Activity activity, final AD_Type adType, final BaseCallAdShow callback) {
        // Millisecond time, so two loads in the same millisecond share an id.
        final long time = System.currentTimeMillis();
        // Called before the network request, so it always comes before loaded or failed.
        callback.onAdStartRequest(time, adType);
        ApiControl.get().postPoint(time, adType, "ad_request");
        ApiControl.get().getCreative(activity, adType, new ApiControl.CreativeCallback() {
            @Override
            public void onSuccess(Response<Creative> response) {
                View view = createView(activity, adType, response.body(), time, callback);
                // Stored on the enum constant and shared by all callers of that type; the next
                // load of the same type replaces it.
                adType.setContainerView(view);
                callback.onAdLoaded(time, adType);
                // The parent check leaves the view in place if the caller already attached it in
                // onAdLoaded; callers place SPLASH and POP views themselves.
                if (adType == AD_Type.VIDEO && view.getParent() == null) {
                    activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public void onError(Response<Creative> response) {
                // The message is the one thrown in convertResponse, such as the server's msg or
                // "no fill".
                callback.onAdFailed(time, response.message(), adType);
            }
        });
    }

    /**
     * Image and title; splash and video add a countdown and a close control. Exposed when attached
     * to a window, where the countdown runs; a tap downloads the creative's app.
     */
    private View createView(final Activity activity, final AD_Type adType, final Creative creative, final long time, final BaseCallAdShow callback) {
        // Inflated without a parent; layout params come from whoever adds the view.
        final View view = LayoutInflater.from(activity).inflate(R.layout.dfsdk_ad, null);
        ImageView image = view.findViewById(R.id.dfsdk_ad_image);
        TextView title = view.findViewById(R.id.dfsdk_ad_title);
        final TextView countdown = view.findViewById(R.id.dfsdk_ad_countdown);
        TextView close = view.findViewById(R.id.dfsdk_ad_close);
        title.setText(creative.getTitle());
        Glide.with(context).load(creative.getImage_url()).into(image);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClicked(time, adType);
                ApiControl.get().postPoint(time, adType, "ad_click");
                // Each tap starts another download of the creative's app.
                DownLoadFileUtils.downloadFile(activity, creative, NO_LISTENER, adType);
            }
        });

        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable tick = new Runnable() {
            // For SPLASH, the ticks show 5, 4, 3, 2, 1 one second apart, then at 0 hide the
            // countdown and close. The counter then drops to -1, so the ending runs only once.
            int left = adType == AD_Type.SPLASH ? SPLASH_SECONDS : VIDEO_SECONDS;

            @Override
            public void run() {
                if (left > 0) {
                    countdown.setText(activity.getString(R.string.dfsdk_countdown, left--));
                    handler.postDelayed(this, 1000);
                } else if (left == 0) {
                    left--;
                    countdown.setVisibility(View.GONE);
                    if (adType == AD_Type.SPLASH) {
                        close(view, time, adType, callback);
                    } else {
                        ((VideoCallAdShow) callback).onAdFinish(time, adType);
                    }
                }
            }
        };
        // POP gets no countdown or close control, so its tick never runs and close is never
        // reached for it.
        if (adType != AD_Type.POP) {
            countdown.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            close.setText(adType == AD_Type.SPLASH ? R.string.dfsdk_skip : R.string.dfsdk_close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(view, time, adType, callback);
                }
            });
        }

        // Exposure is reported once per view; a reattach only resumes the countdown from where it
        // stopped.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean exposed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!exposed) {
                    exposed = true;
                    callback.onAdExpose(time, adType);
                    ApiControl.get().postPoint(time, adType, "ad_show");
                }
                if (adType != AD_Type.POP) {
                    // Removing before posting keeps a single tick chain, even across repeated
                    // attaches.
                    handler.removeCallbacks(tick);
                    handler.post(tick);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching pauses the countdown; left keeps its value.
                handler.removeCallbacks(tick);
            }
        });
        return view;
    }

    private void close(View view, long time, AD_Type adType, BaseCallAdShow callback) {
        // Removes the view from whichever parent holds it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Any callback that is not a splash callback is treated as a video callback; only splash
        // and video views reach this.
        if (callback instanceof SplashCallAdShow) {
            ((SplashCallAdShow) callback).onAdClose(time, adType);
        } else {
            ((VideoCallAdShow) callback).onAdClose(time, adType);
        }
    }
}

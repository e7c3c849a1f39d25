/*
 * Wraps the funshion ad SDK's reward-video and splash loaders behind the shared AdModel interface.
 * Every outcome goes to showAdCallBack as a code: 0 for a loaded ad, 1 for a failure or no ad, 2
 * for display and click events, -1 for a call made in the wrong state, and -2 for progress ticks.
 * The SDK must be set up by initApplication, and the loaders are created by initActivity; load
 * calls made before initActivity report "not init". A loaded reward view waits in a field until
 * showRewardAd uses it once. The splash view is added to its container as soon as it loads,
 * receives pause, resume and destroy calls while it is held, and is destroyed when it closes.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fun.xm.ad.FSAD;
import com.fun.xm.ad.FSADView;
import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adloader.FSPreMediaAdLoader;
import com.fun.xm.ad.adloader.FSSplashAdLoader;
import com.fun.xm.ad.adview.FSInterstitialADView;
import com.fun.xm.ad.adview.FSRewardVideoView;
import com.fun.xm.ad.adview.FSSplashAD;
import com.fun.xm.ad.callback.FSSplashAdCallBack;
import com.fun.xm.ad.fsadview.FSPreMediaView;
import com.fun.xm.ad.listener.FSPreMediaADListener;
import com.funshion.video.entity.FSADAdEntity;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.constant.XMADConfig;

import java.util.List;

/**
 * @brief: funshion Ad
 */
public class FSAdModel extends AdModel {
    /**
     * Holds the reward view from onLoadSuccess until showRewardAd. It is cleared after one show,
     * so each load can be shown at most once.
     */
    public FSRewardVideoView fsRewardVideoView = null;
    /**
     * Set when a splash is created and cleared in onClose; the lifecycle methods below act on it
     * only while it is non-null.
     */
    public FSADView splashAD = null;

    /**
     * Both loaders stay null until initActivity runs, and the load methods check for that null.
     */
    public FSPreMediaAdLoader mFSAdLoader;
    public FSSplashAdLoader mFSSplashAdLoader;

    public FSAdModel() {
        // Tag copied into each XMAdHolder so the receiver can tell which ad model produced the ad
        // object.
        modeName = "fs";
    }

    @Override
    public void initActivity(Context activity) {
        super.initActivity(activity);
        // The loaders are bound to the Context passed here, so they must be recreated if
        // initActivity runs again with a new activity.
        mFSAdLoader = new FSPreMediaAdLoader(activity);
        mFSSplashAdLoader = new FSSplashAdLoader(activity);
    }

    @Override
    public void initApplication(Context application, String xmadkey, String adid) {
        super.initApplication(application, xmadkey, adid);
        // SDK-wide setup on the application context; it must come before any loader is used.
        FSAD.init(application);
    }

    @Override
    public void loadFeedInfoAd(String id, Activity activity, int num, int itemWidth) {
        super.loadFeedInfoAd(id, activity, num, itemWidth);
    }

    @Override
    public void loadRewardAd(boolean isVideo, String id, String extra, Activity activity) {
        super.loadRewardAd(isVideo, id, extra, activity);
        if (mFSAdLoader == null) {
            showAdCallBack(-1, "not init");
            return;
        }
        // XMAD_OAID is passed as the device identifier on every request, and all results arrive
        // through this anonymous listener.
        mFSAdLoader.loadAD(id, XMADConfig.XMAD_OAID, new FSPreMediaADListener() {
            /**
             *  preload ad success call
             * @param view ad object
             */
            @Override
            public void onLoadSuccess(FSRewardVideoView view) {
                // A success with a null view is reported as a failure, so code 0 always means
                // fsRewardVideoView is ready to show.
                if (null != view) {
                    fsRewardVideoView = view;
                    showAdCallBack(0, "onRewardVideoAdLoad");
                } else {
                    showAdCallBack(1, "load no ad");
                }
            }

            /**
             *  preload ad fail call
             * @param code fail code
             * @param msg fail msg
             */
            @Override
            public void onLoadFail(int code, String msg) {
                // With code 5 and msg "timeout", the message reads "loaderror:timeout,5".
                showAdCallBack(1, "loaderror:" + msg + "," + code);
            }

            // Only the reward-video result is kept; interstitial and pre-media results get no
            // callback at all.
            @Override
            public void onLoadSuccess(FSInterstitialADView fsInterstitialADView) {
                // not support
            }

            @Override
            public void onLoadSuccess(FSPreMediaView fsPreMediaView) {
                // not support
            }

            @Override
            public void onADClicked() {
                showAdCallBack(2, "onAdClicked");
            }

            @Override
            public void onADClicked(String openType, String url) {
                showAdCallBack(2, "onAdClicked openType : " + openType + " link : " + url);
            }

            @Override
            public void onADComplete() {
                // Completion is reported to the caller as a close event.
                showAdCallBack(2, "onAdClose");
            }

            @Override
            public void onCreateThirdAD(List<FSThirdAd> list) {
                // Third-party ads are not handled, so they count as a failed load.
                showAdCallBack(1, "load no ad");
            }

            @Override
            public void onLoadStart() {
                showAdCallBack(2, "onAdLoadStart");
            }
        });
    }


    @Override
    public void showRewardAd(Activity activity) {
        super.showRewardAd(activity);
        // The view is cleared right after showAD, so a second call without a new load reports "no
        // ad now".
        if (null != fsRewardVideoView) {
            fsRewardVideoView.showAD();
            fsRewardVideoView = null;
        } else {
            showAdCallBack(1, "no ad now");
        }
    }


    @Override
    public void loadSplashAd(String id, Activity activity, ViewGroup viewGroup) {
        super.loadSplashAd(id, activity, viewGroup);
        // As for reward ads, a splash load before initActivity reports "not init" and stops.
        if (mFSSplashAdLoader == null) {
            showAdCallBack(-1, "not init");
            return;
        }
        mFSSplashAdLoader.loadAD(id, XMADConfig.XMAD_OAID, new FSSplashAdCallBack() {
            /**
             * load success:
             *
             * @param ad ad view
             */
            @Override
            public void onCreate(FSSplashAD ad) {
                // The view is added straight to the container given at load time, so it is visible
                // before showSplashAd is called.
                splashAD = ad;

                viewGroup.addView(splashAD);
                XMAdHolder xMAdHolder = new XMAdHolder();
                xMAdHolder.setAdMode(modeName);
                xMAdHolder.setAdObj(ad);
                showAdCallBack(0, "splash onADLoaded", xMAdHolder);
            }

            /**
             * load fail:
             * @param code error code, 402 is only logged
             * @param msg error msg
             */
            @Override
            public void onAdLoadedFail(int code, String msg) {
                // No callback is sent for code 402, so a caller waiting on a load result gets none
                // in this case.
                if (code == 402) {
                    Log.e("xmad", "splash error:" + code + ":" + msg);
                    return;
                }
                showAdCallBack(1, "splash error:" + code + ":" + msg);
            }

            @Override
            public void onDuration(int duration) {

            }


            @Override
            public void onAdsTimeUpdate(int i) {
                // Each countdown tick sends -2 and drops the remaining-time value.
                showAdCallBack(-2, "splash tick");
            }

            @Override
            public void onCreateThirdAD(List<FSThirdAd> list) {
                // A third-party splash is not supported and is reported as -1.
                showAdCallBack(-1, "splash view=null");
            }

            @Override
            public void onADShow() {
                showAdCallBack(2, "splash onAdShowStart");
            }

            @Override
            public void onAdLoadSuccess(List<FSADAdEntity.AD> list) {
                showAdCallBack(-2, "splash onAdLoadSuccess");
            }

            @Override
            public void onClose() {
                // Destroying the view and clearing the field stops onPause, onResume and onDestroy
                // from touching a closed view.
                if (null != splashAD) {
                    splashAD.destroy();
                    splashAD = null;
                }
                showAdCallBack(2, "splash onAdShowEnd");

            }

            @Override
            public void onClick() {
                showAdCallBack(2, "splash onAdClicked");
            }

        });
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // The view is destroyed here but the field is not cleared.
        if (null != splashAD) {
            splashAD.destroy();
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        if (null != splashAD) {
            splashAD.onPause();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        if (null != splashAD) {
            splashAD.onResume();
        }
    }

    @Override
    public void showSplashAd(Activity activity, ViewGroup viewGroup) {
        super.showSplashAd(activity, viewGroup);
        // Both overloads share showSplash, and only the container is used there.
        showSplash(viewGroup);
    }

    @Override
    public void showSplashAd(FragmentActivity activity, ViewGroup viewGroup) {
        super.showSplashAd(activity, viewGroup);
        showSplash(viewGroup);
    }

    /**
     * do show splash ad view
     *
     * @param viewGroup where to add splash ad
     */
    private void showSplash(ViewGroup viewGroup) {
        if (null == splashAD) {
            showAdCallBack(-1, "splash is null");
            return;
        }
        // A splash created by loadSplashAd already has a parent, so this branch applies unless the
        // caller removed the view first.
        if (null != splashAD.getParent()) {
            showAdCallBack(-1, "splash already in view");
            return;
        }
        viewGroup.addView(splashAD);
    }
}

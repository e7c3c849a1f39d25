/*
 * Wraps the com.qq.e ad SDK's full-screen interstitial, reward video, splash and banner ads behind
 * the shared AdModel interface, and answers draw and native feed requests with -1 "not support".
 * initApplication must run first, because it starts the SDK manager with the given adid. Each ad
 * object lives in a public field from load to show: loading a new ad replaces it, and the
 * listeners report to the caller through showAdCallBack. Splash ads are only fetched at load time
 * and are drawn into a container later by showSplashAd. Banners are built, added and loaded in one
 * step by showBannerView.
 */
package com.valdanor.xmads.admodel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.valdanor.xmads.adbean.XMAdHolder;
import com.valdanor.xmads.adbean.XMGdtSplashAd;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.constant.XMADConfig;

import java.util.Map;

/**
 * @brief: guangdiantong Ad model
 */

public class GDTAdModel extends AdModel {
    /**
     * Set by fetchSplashAD, cleared when the splash is dismissed or a new load starts; showSplash
     * reports -1 while it is null.
     */
    public SplashAD splashAD;
    /**
     * The banner currently in the container; it is destroyed before it is replaced or removed.
     */
    public UnifiedBannerView bannerView;
    /**
     * The current full-screen interstitial; loadFullScreenAd closes and destroys any earlier one
     * first.
     */
    public UnifiedInterstitialAD iad;
    public RewardVideoAD rewardVideoAD;


    /**
     * Wall-clock milliseconds when the latest splash fetch started.
     */
    public long fetchSplashADTime = 0;


    public GDTAdModel() {
        modeName = "gdt";
    }

    @Override
    public void initActivity(Context activity) {
        super.initActivity(activity);
    }

    @Override
    public void initApplication(Context application, String xmadkey, String adid) {
        super.initApplication(application, xmadkey, adid);
        // Starts the SDK with the adid; ad objects built before this point have no initialised
        // manager.
        GDTADManager.getInstance().initWith(application, adid);
    }

    @Override
    public void loadFullScreenAd(final String posid, boolean warmUp, final Activity activity) {
        super.loadFullScreenAd(posid, warmUp, activity);
        // Only one interstitial exists at a time, because the old one is closed and destroyed
        // before a new one is built.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        iad = new UnifiedInterstitialAD(activity, posid, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                showAdCallBack(2, "fullad onADReceive");
            }

            @Override
            public void onVideoCached() {
                // Code 0 comes only once the video is cached, not on onADReceive, so the caller
                // can show it right away.
                showAdCallBack(0, "fullad loaded");
            }

            @Override
            public void onNoAD(AdError adError) {
                showAdCallBack(1, "fullad error:" + adError.getErrorMsg() + "," + adError.getErrorCode());
            }

            @Override
            public void onADOpened() {
                showAdCallBack(2, "fullad onVideoPlayStart");
            }

            @Override
            public void onADExposure() {
                showAdCallBack(2, "fullad onADExposure");
            }

            @Override
            public void onADClicked() {
                showAdCallBack(2, "fullad onAdClicked");
            }

            @Override
            public void onADLeftApplication() {
                showAdCallBack(2, "fullad onPageDismiss");
            }

            @Override
            public void onADClosed() {
                showAdCallBack(2, "fullad onVideoPlayEnd");
            }
        });
        // The video starts muted.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        iad.setVideoOption(option);

        // The allowed video length is limited to between 30 and 60.
        iad.setMinVideoDuration(30);
        iad.setMaxVideoDuration(60);
        // Loading starts only after the options are set, so they apply to this request.
        iad.loadFullScreenAD();
    }

    @Override
    public void loadDrawAd(String id, Activity activity, int iwidth) {
        super.loadDrawAd(id, activity, iwidth);
        showAdCallBack(-1, "not support");
    }


    @Override
    public void loadFeedNativeAd(String id, final Activity activity, int iwidth) {
        super.loadFeedNativeAd(id, activity, iwidth);
        showAdCallBack(-1, "not support");
    }

    @Override
    public void loadRewardAd(boolean isVideo, final String posid, String extra, final Activity activity) {
        super.loadRewardAd(isVideo, posid, extra, activity);
        // The earlier ad object is dropped. The new one is built on mContext from the base class,
        // not on the activity argument.
        rewardVideoAD = null;
        rewardVideoAD = new RewardVideoAD(mContext, posid, gdtAdLis);
        rewardVideoAD.loadAD();
    }

    /**
     * One listener is shared by every reward load. Because it reads the field, its callbacks
     * always refer to the latest rewardVideoAD.
     */
    public RewardVideoADListener gdtAdLis = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            if (rewardVideoAD != null) {
                showAdCallBack(0, "onRewardVideoAdLoad");
            } else {
                showAdCallBack(1, "no ad now");
            }
        }

        @Override
        public void onVideoCached() {
            showAdCallBack(2, "onRewardVideoCached");
        }

        @Override
        public void onADShow() {
            showAdCallBack(2, "onVideoPlayStart");
        }

        @Override
        public void onADExpose() {
            showAdCallBack(2, "onADExpose");
        }

        @Override
        public void onReward(Map<String, Object> map) {
            // The reward is reported with code 0, the same code as a load, so callers must tell
            // them apart by message.
            showAdCallBack(0, "onRewardVerify");
        }

        @Override
        public void onADClick() {
            showAdCallBack(2, "onAdClicked");
        }

        @Override
        public void onVideoComplete() {
            showAdCallBack(2, "onVideoPlayEnd");
        }

        @Override
        public void onADClose() {
            showAdCallBack(2, "onAdClose");
        }

        @Override
        public void onError(AdError adError) {
            showAdCallBack(1, "loaderror:" + adError.getErrorMsg() + "," + adError.getErrorCode());
        }
    };

    @Override
    public void showDrawAd(Activity activity, ViewGroup drawAdsContainerView) {
        super.showDrawAd(activity, drawAdsContainerView);
        showAdCallBack(-1, "not support");
    }

    @Override
    public void showRewardAd(Activity activity) {
        super.showRewardAd(activity);
        if (rewardVideoAD != null) {
            // An ad can be shown once; after that, hasShown makes further calls report "already
            // showed".
            if (!rewardVideoAD.hasShown()) {
                long delta = XMADConfig.GDT_REWARDVIDEO_EXPIRETIMEDETLA;
                // The ad is shown only while the current time is more than the delta before
                // expiry. If getExpireTimestamp() were 500000 and the delta 1000, showing would
                // work only while elapsedRealtime() is below 499000.
                if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta) {
                    rewardVideoAD.showAD();
                } else {
                    showAdCallBack(1, "ad expired");
                }
            } else {
                showAdCallBack(1, "already showed");
            }
        } else {
            showAdCallBack(1, "no ad now");
        }
    }

    @Override
    public void loadSplashAd(String id, Activity activity, ViewGroup viewGroup) {
        super.loadSplashAd(id, activity, viewGroup);
        // The old splash is dropped. The fetch uses a null container and no delay, and the appId
        // argument is not read.
        splashAD = null;
        fetchSplashAD(activity, null, appID, id, mSplashLis, 0);
    }

    private void fetchSplashAD(Activity activity, View adContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        // The listener passed in here receives every splash event; loadSplashAd always passes
        // mSplashLis.
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        // This fetches the ad without displaying it; showSplash displays it later with showAd.
        splashAD.fetchAdOnly();
    }

    public SplashADListener mSplashLis = new SplashADListener() {
        @Override
        public void onADDismissed() {
            showAdCallBack(2, "splash onAdShowEnd");
            // Clearing the field makes a later showSplashAd report "splash is null" until another
            // load.
            splashAD = null;
        }

        @Override
        public void onNoAD(AdError adError) {
            showAdCallBack(1, "splash error:" + adError.getErrorCode() + ":" + adError.getErrorMsg());
        }

        @Override
        public void onADPresent() {
            showAdCallBack(2, "splash onAdShowStart");
        }

        @Override
        public void onADClicked() {
            showAdCallBack(2, "splash onAdClicked");
        }

        @Override
        public void onADTick(long l) {
            showAdCallBack(-2, "splash tick");
        }

        @Override
        public void onADExposure() {
            showAdCallBack(2, "splash onADExposure");
        }

        @Override
        public void onADLoaded(long l) {
            // The SDK splash is wrapped in XMGdtSplashAd and then in XMAdHolder, so the caller
            // receives it along with the "gdt" tag.
            XMGdtSplashAd ad = new XMGdtSplashAd();
            ad.setAd(splashAD);

            XMAdHolder xMAdHolder = new XMAdHolder();
            xMAdHolder.setAdMode(modeName);
            xMAdHolder.setAdObj(ad);
            showAdCallBack(0, "splash onADLoaded", xMAdHolder);
        }
    };

    @Override
    public void removeBannerView(ViewGroup bannerContainer) {
        // Every child of the container is removed, not only the banner.
        bannerContainer.removeAllViews();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void showBannerView(Activity activity, final ViewGroup bannerContainer, String posid) {
        super.showBannerView(activity, bannerContainer, posid);
        // The old banner is taken out of the container and destroyed before the field is
        // reassigned.
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(activity, posid, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                showAdCallBack(1, "banner error=" + adError.getErrorCode() + ":" + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                showAdCallBack(2, "banner onADReceive");
            }

            @Override
            public void onADExposure() {
                showAdCallBack(2, "banner onAdShow");
            }

            @Override
            public void onADClosed() {
                showAdCallBack(2, "banner onADClosed");
                // Closing the banner clears the whole container and releases the banner.
                removeBannerView(bannerContainer);
            }

            @Override
            public void onADClicked() {
                showAdCallBack(2, "banner onADClicked");
            }

            @Override
            public void onADLeftApplication() {
                showAdCallBack(2, "banner onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                showAdCallBack(2, "banner onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                showAdCallBack(2, "banner onADCloseOverlay");
            }
        });
        // The banner is added before loading starts, so the container holds an empty banner until
        // an ad arrives.
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams(activity));
        bannerView.loadAD();
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner fills the screen width with a 6.4:1 ratio; a width of 1080 gives a height of
        // round(168.75) = 169.
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void showSplashAd(Activity activity, ViewGroup viewGroup) {
        super.showSplashAd(activity, viewGroup);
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
        // The SDK draws the fetched splash into the container; the field stays set until
        // onADDismissed.
        splashAD.showAd(viewGroup);
    }

    @Override
    public void showFullScreenAd(Activity activity) {
        super.showFullScreenAd(activity);
        // The interstitial is not cleared after showing; it is released only by the next
        // loadFullScreenAd.
        if (iad != null) {
            iad.showFullScreenAD(activity);
        } else {
            showAdCallBack(-1, "fullad no ad");
        }
    }
}

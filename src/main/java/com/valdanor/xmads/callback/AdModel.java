/*
 * Base that every ad model extends. It holds the mode name, context, app id and result callback,
 * and gives every load, show and lifecycle call an empty body, so a model answers only the calls
 * it overrides and ignores the rest without error. initActivity stores the context and
 * initApplication stores the per-mode ad id. Subclasses report outcomes through showAdCallBack,
 * which drops results while no callback is set.
 */
package com.valdanor.xmads.callback;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.valdanor.xmads.adbean.XMAdHolder;

/**
 * @brief: base of the ad models; every ad call does nothing unless a model overrides it
 */
public abstract class AdModel {
    /**
     * Not set in this class; XmAdsManager reads it as the map key, so a subclass needs it filled
     * before registration.
     */
    public String modeName;
    public Context mContext;
    public String appID;
    public AdCallback callback;

    public interface AdCallback {
        void callResult(int code, String msg, XMAdHolder holder);
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void initActivity(Context activity) {
        mContext = activity;
    }

    public void initApplication(Context application, String xmadkey, String adid) {
        // May be null when the map passed to XmAdsManager.init has no entry for this mode.
        appID = adid;
    }

    public void loadSplashAd(String id, Activity activity, ViewGroup viewGroup) {
    }

    public void showSplashAd(Activity activity, ViewGroup viewGroup) {
    }

    /**
     * Overloads are chosen at compile time, so only a call whose argument is typed
     * FragmentActivity reaches this one. XmAdsManager passes an Activity and so reaches only the
     * other overload.
     */
    public void showSplashAd(FragmentActivity activity, ViewGroup viewGroup) {
    }

    public void loadRewardAd(boolean isVideo, String id, String extra, Activity activity) {
    }

    public void showRewardAd(Activity activity) {
    }

    public void loadFullScreenAd(String id, boolean warmUp, Activity activity) {
    }

    public void showFullScreenAd(Activity activity) {
    }

    public void showBannerView(Activity activity, ViewGroup bannerContainer, String id) {
    }

    public void removeBannerView(ViewGroup bannerContainer) {
    }

    public void loadFeedInfoAd(String id, Activity activity, int num, int itemWidth) {
    }

    public void loadFeedNativeAd(String id, Activity activity, int iwidth) {
    }

    public void loadDrawAd(String id, Activity activity, int iwidth) {
    }

    public void showDrawAd(Activity activity, ViewGroup drawAdsContainerView) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void showAdCallBack(int code, String msg) {
        // Uses a null holder for results that carry no ad object.
        showAdCallBack(code, msg, null);
    }

    public void showAdCallBack(int code, String msg, XMAdHolder holder) {
        if (callback != null) {
            callback.callResult(code, msg, holder);
        }
    }
}

/*
 * One singleton routes ad requests to ad models keyed by modeName; GDTAdModel and FSAdModel are
 * registered in that order. Setup and lifecycle calls (init, initActivity, setCallback, onResume,
 * onPause, onDestroy) go to every model. Each load or show call looks up the single model for its
 * mode and drops the request if no model matches. setCallback must come before such a call for an
 * unknown mode to be reported, because getModel reads the callback stored here.
 */
package com.valdanor.xmads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.valdanor.xmads.admodel.FSAdModel;
import com.valdanor.xmads.admodel.GDTAdModel;
import com.valdanor.xmads.callback.AdModel;
import com.valdanor.xmads.inter.XMGetInfoCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @brief: xmad entry; keeps the ad models by mode name and hands each call to the model of its mode
 */
public class XmAdsManager {
    private static XmAdsManager instance;

    /**
     * LinkedHashMap keeps insertion order, so the calls that go to every model reach them in
     * registration order. A later model with the same modeName would replace the earlier one.
     */
    private final Map<String, AdModel> models = new LinkedHashMap<>();
    private AdModel.AdCallback callback;

    private XmAdsManager() {
        AdModel gdt = new GDTAdModel();
        AdModel fs = new FSAdModel();
        // Keys are read from each model's public modeName after its constructor has run; a null
        // modeName would put the model under the null key.
        models.put(gdt.modeName, gdt);
        models.put(fs.modeName, fs);
    }

    public static synchronized XmAdsManager getInstance() {
        if (instance == null) {
            instance = new XmAdsManager();
        }
        return instance;
    }

    /**
     * @param adids the id each model's SDK is initialised with, by mode name
     */
    public void init(Context application, String xmadkey, Map<String, String> adids) {
        for (AdModel model : models.values()) {
            // adids.get gives null for a mode with no entry, and that null becomes the model's ad
            // id. A null adids map throws NullPointerException at the first model.
            model.initApplication(application, xmadkey, adids.get(model.modeName));
        }
    }

    public void initActivity(Activity activity, XMGetInfoCallback getInfoCallback) {
        for (AdModel model : models.values()) {
            model.initActivity(activity);
        }
        // Reports 0 once every model has received the activity; nothing here checks whether the
        // models' own setup succeeded.
        getInfoCallback.callResult(0, "init success");
    }

    public void setCallback(AdModel.AdCallback callback) {
        // Kept here only so getModel can report unknown modes. The same instance also goes to
        // every model, so a second call replaces the callback in both places.
        this.callback = callback;
        for (AdModel model : models.values()) {
            model.setCallback(callback);
        }
    }

    private AdModel getModel(String mode) {
        AdModel model = models.get(mode);
        if (model == null && callback != null) {
            // Example: loadSplashAds(id, "xyz", ...) with no "xyz" key sends callResult(-1, "not
            // support mode:xyz", null), and the load is skipped.
            callback.callResult(-1, "not support mode:" + mode, null);
        }
        return model;
    }

    public void loadSplashAds(String id, String mode, Activity activity, ViewGroup container, String extra) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.loadSplashAd(id, activity, container);
        }
    }

    public void showSplashAds(String mode, Activity activity, ViewGroup container) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.showSplashAd(activity, container);
        }
    }

    public void loadRewardVideoAds(String id, String mode, Activity activity, boolean isVideo, String extra, String userId) {
        AdModel model = getModel(mode);
        if (model != null) {
            // The model's parameter order differs from this method's: isVideo comes first, then
            // id, extra and activity.
            model.loadRewardAd(isVideo, id, extra, activity);
        }
    }

    public void showRewardVideoAds(String mode, Activity activity) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.showRewardAd(activity);
        }
    }

    public void loadFeedInfoAd(String id, String mode, Activity activity, int num, int width, String extra) {
        AdModel model = getModel(mode);
        if (model != null) {
            // num is the number of ads requested and width is the item width, passed in the
            // model's order.
            model.loadFeedInfoAd(id, activity, num, width);
        }
    }

    public void loadFullScreenAds(String id, String mode, Activity activity, boolean warmUp) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.loadFullScreenAd(id, warmUp, activity);
        }
    }

    public void showFullScreenAds(String mode, Activity activity) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.showFullScreenAd(activity);
        }
    }

    public void showBannerView(String id, String mode, Activity activity, ViewGroup container) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.showBannerView(activity, container, id);
        }
    }

    public void removeBannerView(String mode, ViewGroup container) {
        AdModel model = getModel(mode);
        if (model != null) {
            model.removeBannerView(container);
        }
    }

    /**
     * Forwards the host activity's lifecycle to every registered model, whether or not that model
     * has loaded an ad.
     */
    public void onResume(Activity activity) {
        for (AdModel model : models.values()) {
            model.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (AdModel model : models.values()) {
            model.onPause(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (AdModel model : models.values()) {
            model.onDestroy(activity);
        }
    }
}

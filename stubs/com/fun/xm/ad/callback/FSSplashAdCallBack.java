/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): a splash ad's callback. */
package com.fun.xm.ad.callback;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adview.FSSplashAD;
import com.funshion.video.entity.FSADAdEntity;

import java.util.List;

public interface FSSplashAdCallBack {
    void onAdLoadSuccess(List<FSADAdEntity.AD> list);

    void onCreate(FSSplashAD ad);

    /**
     * Stub loader never calls this; real loads can fail.
     */
    void onAdLoadedFail(int code, String msg);

    void onCreateThirdAD(List<FSThirdAd> list);

    void onADShow();

    void onDuration(int duration);

    void onAdsTimeUpdate(int secondsLeft);

    void onClick();

    void onClose();
}

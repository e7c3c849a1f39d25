package com.lansator.dfsdk.callback;

import com.lansator.dfsdk.constant.AD_Type;

/**
 * What every LansaTor ad reports; the long is the id of the request (its time).
 */
public interface BaseCallAdShow {
    void onAdStartRequest(long time, AD_Type ad_type);

    void onAdLoaded(long time, AD_Type ad_type);

    void onAdFailed(long time, String msg, AD_Type ad_type);

    void onAdExpose(long time, AD_Type ad_type);

    void onAdClicked(long time, AD_Type ad_type);
}

package com.lansator.dfsdk.callback;

import com.lansator.dfsdk.constant.AD_Type;

/**
 * Callbacks of the splash ad: closed by its skip control or at the end of its countdown.
 */
public interface SplashCallAdShow extends BaseCallAdShow {
    void onAdClose(long time, AD_Type ad_type);
}

package com.lansator.dfsdk.callback;

import com.lansator.dfsdk.constant.AD_Type;

/**
 * Callbacks of the video ad: finished at the end of its countdown, closed by its close control.
 */
public interface VideoCallAdShow extends BaseCallAdShow {
    void onAdFinish(long time, AD_Type ad_type);

    void onAdClose(long time, AD_Type ad_type);
}

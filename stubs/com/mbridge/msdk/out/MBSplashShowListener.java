/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): the splash ad's show listener.
 */
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String msg);

    void onAdClicked();

    void onDismiss(int type);

    void onAdTick(long millisUntilFinished);
}

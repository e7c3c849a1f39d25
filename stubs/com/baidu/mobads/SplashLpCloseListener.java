/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads): the splash ad's listener.
 */
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onLpClosed();

    void onAdDismissed();

    void onADLoaded();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}

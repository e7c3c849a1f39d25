/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): the splash ad's load listener.
 */
package com.mbridge.msdk.out;

public interface MBSplashLoadListener {
    void onLoadSuccessed(int reqType);

    void onLoadFailed(String msg, int reqType);
}

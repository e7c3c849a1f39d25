/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads): the splash ad. The app's Baidu path is never
 * taken, so it only has the members the app names and does nothing.
 */
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class SplashAd {
    private final Map<String, String> extData = new HashMap<>();

    public SplashAd(Context context, ViewGroup container, SplashLpCloseListener listener, String adPlaceId,
                    boolean firstFlag, Object parameters, int timeout, boolean secondFlag,
                    boolean thirdFlag) {
    }

    public Map<String, String> getExtData() {
        return extData;
    }
}

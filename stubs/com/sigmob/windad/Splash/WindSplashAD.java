/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): the splash ad. The app's Sigmob path is
 * never taken, so it only has the members the app names and does nothing.
 */
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.view.ViewGroup;

public class WindSplashAD {

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
    }

    public void loadAdAndShow(ViewGroup container) {
    }
}

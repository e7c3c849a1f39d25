package com.valdanor.xmads.adbean;

import android.app.Activity;
import android.view.View;

/**
 * @brief: a feed ad that gives its view to the caller
 */
public abstract class XMFeedAd {
    public abstract View getAdView(Activity activity);
}

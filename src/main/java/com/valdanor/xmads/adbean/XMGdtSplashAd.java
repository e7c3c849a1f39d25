package com.valdanor.xmads.adbean;

import com.qq.e.ads.splash.SplashAD;

/**
 * @brief: a fetched guangdiantong splash ad
 */
public class XMGdtSplashAd {
    private SplashAD ad;

    public void setAd(SplashAD ad) {
        this.ad = ad;
    }
}

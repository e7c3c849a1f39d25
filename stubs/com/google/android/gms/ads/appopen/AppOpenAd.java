/*
 * Stand-in for Google's AdMob SDK (com.google.android.gms.ads): the app open ad type, which the
 * app only names.
 */
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAd {
}

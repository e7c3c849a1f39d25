/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): an interstitial view; only named by a listener. */
package com.fun.xm.ad.adview;

public class FSInterstitialADView {
}

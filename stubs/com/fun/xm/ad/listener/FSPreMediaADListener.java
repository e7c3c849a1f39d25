/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): the listener of a pre-loaded (rewarded) ad. */
package com.fun.xm.ad.listener;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adview.FSInterstitialADView;
import com.fun.xm.ad.adview.FSRewardVideoView;
import com.fun.xm.ad.fsadview.FSPreMediaView;

import java.util.List;

public interface FSPreMediaADListener {
    void onLoadStart();

    void onLoadSuccess(FSRewardVideoView view);

    void onLoadSuccess(FSInterstitialADView view);

    void onLoadSuccess(FSPreMediaView view);

    void onLoadFail(int code, String msg);

    void onCreateThirdAD(List<FSThirdAd> list);

    void onADClicked();

    void onADClicked(String openType, String url);

    void onADComplete();
}

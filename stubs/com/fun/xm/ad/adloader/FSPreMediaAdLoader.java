/*
 * Stand-in for the Funshion ad SDK (com.fun.xm.ad): the loader of rewarded ads. loadAD answers on
 * the main thread: load start, then a fill (a FSRewardVideoView).
 */
package com.fun.xm.ad.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fun.xm.ad.adview.FSRewardVideoView;
import com.fun.xm.ad.listener.FSPreMediaADListener;

public class FSPreMediaAdLoader {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FSPreMediaAdLoader(Context context) {
        this.context = context;
    }

    public void loadAD(String id, String oaid, FSPreMediaADListener listener) {
        handler.post(() -> {
            listener.onLoadStart();
            listener.onLoadSuccess(new FSRewardVideoView(context, id, listener));
        });
    }
}

/*
 * Stand-in for the Funshion ad SDK (com.fun.xm.ad): the loader of splash ads. loadAD answers on
 * the main thread with a fill: the loaded ad, then the splash view (FSSplashAD).
 */
package com.fun.xm.ad.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fun.xm.ad.adview.FSSplashAD;
import com.fun.xm.ad.callback.FSSplashAdCallBack;
import com.funshion.video.entity.FSADAdEntity;

import java.util.ArrayList;
import java.util.List;

public class FSSplashAdLoader {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FSSplashAdLoader(Context context) {
        this.context = context;
    }

    public void loadAD(String id, String oaid, FSSplashAdCallBack callBack) {
        handler.post(() -> {
            List<FSADAdEntity.AD> ads = new ArrayList<>();
            ads.add(new FSADAdEntity.AD());
            callBack.onAdLoadSuccess(ads);
            callBack.onCreate(new FSSplashAD(context, id, callBack));
        });
    }
}

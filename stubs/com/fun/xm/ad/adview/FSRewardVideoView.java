/*
 * Stand-in for the Funshion ad SDK (com.fun.xm.ad): a loaded rewarded ad, a plain view with a word
 * on it. showAD opens it in a plain full-screen dialog whose "下载" reports a click and whose
 * "关闭" reports completion (the listener has no show or reward report).
 */
package com.fun.xm.ad.adview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.xm.ad.FSADView;
import com.fun.xm.ad.listener.FSPreMediaADListener;

public class FSRewardVideoView extends FSADView {
    private final FSPreMediaADListener listener;
    private Dialog dialog;

    public FSRewardVideoView(Context context, String id, FSPreMediaADListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView word = new TextView(context);
        word.setText("激励视频广告 " + id);
        word.setTextColor(Color.WHITE);
        layout.addView(word);
        Button download = new Button(context);
        download.setText("下载");
        download.setOnClickListener(v -> listener.onADClicked());
        layout.addView(download);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            destroy();
            listener.onADComplete();
        });
        layout.addView(close);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showAD() {
        dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(this);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}

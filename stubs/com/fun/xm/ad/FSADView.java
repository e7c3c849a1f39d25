/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): the base of its ad views, with their lifecycle hooks. */
package com.fun.xm.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class FSADView extends FrameLayout {
    public FSADView(Context context) {
        super(context);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}

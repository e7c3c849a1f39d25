/* Stand-in for the Funshion ad SDK (com.fun.xm.ad): the SDK's start, which has nothing to do here. */
package com.fun.xm.ad;

import android.content.Context;

public class FSAD {
    public static void init(Context context) {
    }
}

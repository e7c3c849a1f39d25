package cn.dravilix.app.constant;

import android.content.Context;
import android.text.TextUtils;

import cn.dravilix.app.utils.ManifestValueUtil;

/**
 * Funshion ad switches.
 */
public class FSADCons {

    /**
     * Funshion ads show where the manifest names a Funshion ad channel.
     */
    public static boolean getShowFSAD(Context context) {
        return !TextUtils.isEmpty(ManifestValueUtil.getFS_AD_CHANNEL(context));
    }
}

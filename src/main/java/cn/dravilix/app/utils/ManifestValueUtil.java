/*
 * Reads the app's manifest meta-data by key as text, returning null when the package, the
 * meta-data bundle or the key is absent.
 */
package cn.dravilix.app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Values from the manifest's meta-data.
 */
public class ManifestValueUtil {

    /**
     * Non-string values such as ints or booleans come back through toString, for example 42 as
     * "42".
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The Funshion ad channel.
     */
    public static String getFS_AD_CHANNEL(Context context) {
        return getMetaData(context, "FS_AD_CHANNEL");
    }
}

/*
 * Starts other apps from a context. openPackage launches a package when the package manager gives
 * a launch intent for it. install hands an APK file to the system installer through the
 * ACTION_VIEW intent that getInstallIntent builds. Both add FLAG_ACTIVITY_NEW_TASK so that a
 * context which is not an activity can start them.
 */
package com.lansator.dfsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 打开已安装的应用，安装下载的apk
 */
public class InstallUtil {

    /**
     * 已安装时打开应用
     *
     * @return 是否已安装
     */
    public static boolean openPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher activity; the caller then gets
        // false and nothing starts.
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void install(Context context, String path) {
        context.startActivity(getInstallIntent(context, path));
    }

    public static Intent getInstallIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 清单中provider的authorities
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".file.fileprovider", new File(path));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }
}

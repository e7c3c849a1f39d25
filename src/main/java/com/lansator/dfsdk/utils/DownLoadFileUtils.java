/*
 * Downloads an advertised app's APK once per app name and channel, then starts installing it,
 * sharing progress with every listener registered for that download. downloadFile first tries to
 * open an already installed package, then installs an APK already saved in the external cache
 * "apk" folder, and otherwise registers the request in two static maps. A repeat request for the
 * same name, channel and URL only adds its listener and returns. The OkGo file callback writes to
 * a timestamp-named temporary file, updates a custom notification as bytes arrive, renames the
 * file on success, passes events to the listeners and removes both map entries on success or
 * error.
 */
package com.lansator.dfsdk.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lansator.dfsdk.LansaTor;
import com.lansator.dfsdk.R;
import com.lansator.dfsdk.callback.DownLoadListener;
import com.lansator.dfsdk.constant.AD_Type;
import com.lansator.dfsdk.http.ApiControl;
import com.lansator.dfsdk.model.Creative;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检查和下载文件工具类
 */
public class DownLoadFileUtils {
    /**
     * Maps "appName_channelId" to the download URL registered under that pair; an entry lives from
     * registration until the download succeeds or fails.
     */
    private static Map<String, String> downLoadMap = new HashMap<>();
    /**
     * Listener lists keyed by app name, channel id and URL joined with no separator; every
     * listener in a key's list receives start, progress, finish and error events for that
     * download.
     */
    private static Map<String, List<DownLoadListener>> downLoadListenerMap = new HashMap<>();

    /**
     * Last notification id handed out; each download pre-increments it, so the first download uses
     * id 1.
     */
    static volatile int lastNotificationId = 0;

    /**
     * Resolved once when the class loads, so LansaTor must already hold a context before any
     * member of this class is first used.
     */
    private static final String mSDPath = LansaTor.get().getContext().getExternalCacheDir().getAbsolutePath();// 获取外部缓存目录
    /**
     * Overwritten by every customLocalStoragePath call with the last folder path it built.
     */
    private static String mClassifyPath = null;


    /**
     * 重命名文件
     *
     * @param oldPath
     * @param newPath
     * @return
     */
    private static File renameFile(String oldPath, String newPath) {
        // Empty paths give null; otherwise the boolean from renameTo is not looked at, and a File
        // for newPath is returned either way.
        if (TextUtils.isEmpty(oldPath)) {
            return null;
        }
        if (TextUtils.isEmpty(newPath)) {
            return null;
        }

        File fileOld = new File(oldPath);
        File fileNew = new File(newPath);
        fileOld.renameTo(fileNew);

        return new File(newPath);
    }


    /**
     * 保存下载监听
     */
    private static void saveDownLoadListener(Creative creative, DownLoadListener listener) {
        // Appends to the list already stored under this download key, or starts a one-element
        // list; the same listener passed twice is stored twice and notified twice.
        if (downLoadListenerMap.containsKey(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
            downLoadListenerMap.get(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url()).add(listener);
        } else {
            List<DownLoadListener> list = new ArrayList<DownLoadListener>();
            list.add(listener);
            downLoadListenerMap.put(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url(), list);
        }
    }


    /**
     * Drops both entries once a download ends, so a later request for the same app and channel
     * starts a fresh download. Keys use the creative's current app name, which updateCreative may
     * have suffixed.
     */
    private static void clearCreative(Creative creative) {
        if (downLoadMap.containsKey(creative.getApp_name() + "_" + creative.getChannel_id())) {
            downLoadMap.remove(creative.getApp_name() + "_" + creative.getChannel_id());
        }
        if (downLoadListenerMap.containsKey(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
            downLoadListenerMap.remove(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url());
        }
    }

    /**
     * Returns true only when an identical download (same name, channel and URL) is already
     * registered; the listener then joins that download and the caller stops. Example: "A" on
     * channel "7" is registered with URL u1. A request for "A", "7" with URL u2 becomes "As" and
     * registers under "As_7". A third request with u3 becomes "Ass_7". The suffix stays on the
     * creative, so it also appears in the notification title and logs.
     */
    private static boolean updateCreative(Creative creative, DownLoadListener listener) {
        boolean hasDownLoad = false;
        if (downLoadMap.containsKey(creative.getApp_name() + "_" + creative.getChannel_id())) {
            //判断广告信息与缓存是否一致
            if (downLoadMap.get(creative.getApp_name() + "_" + creative.getChannel_id()).equals(creative.getDownload_url())) {
                saveDownLoadListener(creative, listener);
                hasDownLoad = true;
            } else {
                // 地址不一致，改名后重新登记
                creative.setApp_name(creative.getApp_name() + "s");
                return updateCreative(creative, listener);
            }
        } else {
            // First request for this pair: record its URL so later requests can be compared
            // against it.
            downLoadMap.put(creative.getApp_name() + "_" + creative.getChannel_id(), creative.getDownload_url());
            saveDownLoadListener(creative, listener);
            hasDownLoad = false;
        }
        return hasDownLoad;
    }

    /**
     * Looks up the list under the same three-part key used by saveDownLoadListener and calls every
     * listener in insertion order; it does nothing once clearCreative has removed the key. The
     * three helpers below work the same way.
     */
    private static void downLoadListenerOnStart(Creative creative) {
        if (downLoadListenerMap.containsKey(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
            for (DownLoadListener listener : downLoadListenerMap.get(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
                listener.onStart();
            }
        }
    }


    private static void downLoadListenerOnFinish(Creative creative) {
        if (downLoadListenerMap.containsKey(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
            for (DownLoadListener listener : downLoadListenerMap.get(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
                listener.onFinish();
            }
        }
    }

    private static void downLoadListenerOnError(Creative creative) {
        if (downLoadListenerMap.containsKey(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
            for (DownLoadListener listener : downLoadListenerMap.get(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
                listener.onError();
            }
        }
    }

    /**
     * fraction is OkGo's progress value passed through unchanged, from 0.0 to 1.0.
     */
    private static void downLoadListenerDownloadProgress(Creative creative, double fraction) {
        if (downLoadListenerMap.containsKey(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
            for (DownLoadListener listener : downLoadListenerMap.get(creative.getApp_name() + creative.getChannel_id() + creative.getDownload_url())) {
                listener.downloadProgress(fraction);
            }
        }
    }


    /**
     * 下载App,自动判断已安装，已下载，和执行下载
     *
     * @param context
     * @param creative
     */
    public static void downloadFile(Activity context, Creative creative, DownLoadListener listener, AD_Type ad_type) {
        // When the package is installed and can be opened, nothing is downloaded or registered,
        // and the listener gets no events.
        if (InstallUtil.openPackage(context, creative.getPackage_name())) {
            return;
        }

        // Final name is the package name with its dots removed, then the channel id, or "0" when
        // it is empty. Example: com.a.b on channel 12 gives comab_12.apk. The same name is used
        // for the existence check below and for the rename after download.
        String apkFullName = creative.getPackage_name().replace(".", "") + "_" + (TextUtils.isEmpty(creative.getChannel_id()) ? "0" : creative.getChannel_id()) + ".apk";
        String filePath = customLocalStoragePath(context, "apk") + apkFullName;//apk文件保存路径
        File file = new File(filePath);

        // A file with the final name only appears after a completed rename, so it is installed
        // directly; the listener gets no events on this path.
        if (file.exists()) {
            // From Android O, installing needs the install-unknown-apps permission. When it is
            // missing, this is only reported as an event, and the install is still attempted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    // 没有安装未知来源应用的权限
                    ApiControl.get().postPoint(System.currentTimeMillis(), ad_type, "install_app_fail");
                }
            }
            InstallUtil.install(context, customLocalStoragePath(context, "apk") + apkFullName);
            return;
        }

        // Stops here when the same download is already running; the listener was added to that
        // download's list.
        if (updateCreative(creative, listener)) return;

        //创建临时文件,下载完成后再修改文件名
        String downLoadFileName = System.currentTimeMillis() + ".apk";


        // One-element array so the anonymous callback can set the notification in onStart and
        // reuse it later; onSuccess and downloadProgress rely on onStart having set it first.
        final Notification[] notifications = new Notification[1];

        // One id per download; together with the package name as tag, every update replaces the
        // same notification.
        int notificationId = ++lastNotificationId;
        // The request is tagged with the activity, so OkGo cancellation by that tag stops it. The
        // body is written into the apk folder under the temporary name.
        OkGo.<File>get(creative.getDownload_url()).tag(context).execute(new FileCallback(customLocalStoragePath(context, "apk"), downLoadFileName) {

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                ApiControl.get().postPoint(System.currentTimeMillis(), ad_type, "download_app_start");
                // Keeps the returned Notification so later callbacks can edit its contentView and
                // repost it.
                notifications[0] = NotificationUtils.showNotification(context, creative.getApp_name(), creative.getApp_desc(), creative.getApp_icon(), creative.getPackage_name(), notificationId);
                downLoadListenerOnStart(creative);
            }

            @Override
            public void onSuccess(Response<File> response) {
                Log.e("Nothing", "\u4e0b\u8f7d\u6587\u4ef6\u6210\u529f" + creative.getApp_name());

                // Moves the timestamp-named file to the final name, so later downloadFile calls
                // find it and install directly.
                File file = renameFile(response.body().getAbsolutePath(), response.body().getParent() + "/" + apkFullName);

                // 修改通知
                notifications[0].contentView.setViewVisibility(R.id.tv_download_progressBar, View.GONE);
                // Switches the layout to its finished state: progress widgets hidden, install
                // button shown.
                notifications[0].contentView.setViewVisibility(R.id.progress, View.GONE);
                notifications[0].contentView.setViewVisibility(R.id.btn_text, View.VISIBLE);

                notifications[0].contentView.setTextViewText(R.id.status, getDownLoadStatusInfo(Progress.FINISH, 0));
                // Bytes divided by 1024 twice give MB; for example, 5,242,880 bytes is 5.0 before
                // Utils.format2 formats it.
                notifications[0].contentView.setTextViewText(R.id.size, Utils.format2(file.length() / 1024.0 / 1024.0) + "MB");

                Intent intent = InstallUtil.getInstallIntent(context, response.body().getParent() + "/" + apkFullName);
                // Uses a fixed request code. PendingIntents whose intents match in action, data
                // and component share one slot, and FLAG_UPDATE_CURRENT replaces that slot's
                // extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notifications[0].contentView.setOnClickPendingIntent(R.id.btn_text, pendingIntent);
                // Reposts under the same tag and id so the progress notification is replaced, not
                // duplicated.
                NotificationUtils.getManager(context).notify(creative.getPackage_name(), notificationId, notifications[0]);

                downLoadListenerOnFinish(creative);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!context.getPackageManager().canRequestPackageInstalls()) {
                        // 没有安装未知来源应用的权限
                        ApiControl.get().postPoint(System.currentTimeMillis(), ad_type, "install_app_fail");
                    }
                }

                // Install starts right away; the notification button can start the same install
                // intent again later.
                InstallUtil.install(context, response.body().getParent() + "/" + apkFullName);

                // Registration is removed only after listeners have received onFinish.
                clearCreative(creative);
            }

            // OkGo calls onFinish after both success and error, so this event is posted either
            // way.
            @Override
            public void onFinish() {
                super.onFinish();
                ApiControl.get().postPoint(System.currentTimeMillis(), ad_type, "download_app_finish");
                Log.e("Nothing", "\u4e0b\u8f7d\u6587\u4ef6\u5b8c\u6210" + creative.getApp_name());
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Log.e("Nothing", "\u4e0b\u8f7d\u6587\u4ef6\u51fa\u9519" + response.message());
                // Listeners get onError, then the registration is removed so a new request starts
                // a new download; the temporary file keeps its timestamp name.
                downLoadListenerOnError(creative);
                clearCreative(creative);
            }

            @Override
            public void downloadProgress(Progress progress) {
                Log.e("Nothing", "downloadProgress" + creative.getApp_name());
                super.downloadProgress(progress);
                float fraction = progress.fraction;
                float percent = fraction * 100;
                int rate = (int) percent;
                // rate is the truncated percent, so the notification is redrawn only on multiples
                // of 5. Example: fractions from 0.05 up to just under 0.06 all give rate 5, and
                // each such callback redraws. Listeners still receive every callback.
                if (rate % 5 == 0) {
                    //进度为5的整数倍时，修改UI
                    notifications[0].contentView.setProgressBar(R.id.tv_download_progressBar, 100, rate, false);
                    notifications[0].contentView.setTextViewText(R.id.progress, "\u4e0b\u8f7d\u8fdb\u5ea6\uff1a" + Utils.format2(percent) + "%");
                    notifications[0].contentView.setTextViewText(R.id.status, getDownLoadStatusInfo(progress.status, progress.speed));
                    // Current and total sizes are converted from bytes to MB. Example: 1,048,576
                    // of 10,485,760 bytes is 1.0 of 10.0 MB.
                    notifications[0].contentView.setTextViewText(R.id.size, Utils.format2(progress.currentSize / 1024.0 / 1024.0) + "MB/" + Utils.format2(progress.totalSize / 1024.0 / 1024.0) + "MB");
                    NotificationUtils.getManager(context).notify(creative.getPackage_name(), notificationId, notifications[0]);
                }
                downLoadListenerDownloadProgress(creative, fraction);
            }
        });
    }

    /**
     * Maps an OkGo Progress status to the notification's status text. NONE and any unlisted code
     * give an empty string, and speed is only read for LOADING.
     */
    static String getDownLoadStatusInfo(int status, long speed) {
        String statusInfo = "";
        switch (status) {
            case Progress.NONE:
                break;
            case Progress.FINISH:
                statusInfo = "\u4e0b\u8f7d\u5b8c\u6210";
                break;
            case Progress.PAUSE:
                statusInfo = "\u6682\u505c";
                break;
            case Progress.ERROR:
                statusInfo = "\u4e0b\u8f7d\u5931\u8d25";
                break;
            case Progress.LOADING:
                // speed is in bytes per second; dividing by 1024 twice gives MB/s.
                statusInfo = "\u6b63\u5728\u4e0b\u8f7d(" + Utils.format2(speed / 1024.0 / 1024.0) + "MB/S)";
                break;
            case Progress.WAITING:
                statusInfo = "\u7b49\u5f85\u4e0b\u8f7d";
                break;
        }
        return statusInfo;

    }


    /**
     * Builds "<external cache>/<classify_name>/" with a trailing slash, creating both folders when
     * absent, and returns it. Callers append a file name directly to the result.
     */
    public static String customLocalStoragePath(Activity activity, String classify_name) {
        File sdRoot = new File(mSDPath); // 指向外部缓存目录
        mClassifyPath = mSDPath + "/" + classify_name + "/"; // 要创建的分类文件夹
        File newFile = new File(mClassifyPath); // 创建新的路径
        if (!sdRoot.exists()) { // 如果没有此目录
            sdRoot.mkdirs(); // 没有则进行创建
            System.out.println("\u6587\u4ef6\u5939\u521b\u5efa\u6210\u529f");
        }
        if (!newFile.exists()) { // 如果没有此目录
            newFile.mkdirs();
            System.out.println("\u6587\u4ef6\u5939\u521b\u5efa\u6210\u529f");
        }

        return mClassifyPath;
    }

}

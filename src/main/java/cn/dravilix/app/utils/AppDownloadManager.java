/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder
 * under a fixed file name, reports byte progress to an OnUpdateListener and opens the package
 * installer on the result. downloadApk enqueues the request and keeps its id both in mReqId and in
 * default SharedPreferences; each installApk variant acts only when the id it reads matches
 * mReqId. Progress flows from a ContentObserver, registered between resume and onPause, into
 * updateView, which queries that one download. The Activity is held weakly, so the constructor,
 * downloadApk, resume and onPause need it to still be alive.
 */
package cn.dravilix.app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 用于下载并安装apk
 */
public class AppDownloadManager {

    public static final String TAG = "AppDownloadManager";
    /**
     * 系统下载服务
     */
    private DownloadManager mDownloadManager;
    /**
     * 请求ID
     */
    private long mReqId;
    /**
     * UI
     */
    private OnUpdateListener mUpdateListener;
    /**
     * 数据观察者
     */
    private DownloadChangeObserver mDownLoadChangeObserver;
    /**
     * downReceiver
     */
    private DownloadReceiver mDownloadReceiver;

    /**
     * Held weakly so this manager does not keep the Activity alive; get() returns null once the
     * Activity is collected.
     */
    private WeakReference<Activity> weakReference;

    /**
     * 构造器
     *
     * @param activity Activity
     */
    public AppDownloadManager(
            Activity activity
    ) {
        weakReference = new  WeakReference<>(activity);
        mDownloadManager = (DownloadManager) weakReference.get().getSystemService(Context.DOWNLOAD_SERVICE);
        // new Handler() binds to the Looper of the constructing thread, so build this on a thread
        // that has one; observer callbacks then run on that thread.
        mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
        mDownloadReceiver = new DownloadReceiver();
    }

    public void setUpdateListener(OnUpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * 下载apk
     *
     * @param context       Context
     * @param url           String
     * @param title         String
     * @param desc          String
     */
    public void downloadApk(
            Context context,
            String url,
            String title,
            String desc
    ) {
        // Fixed name inside the app's own Downloads folder; the Android 7+ install path rebuilds
        // this exact path, and removing an earlier copy first keeps that path pointing at this
        // download.
        File destFile = new File(weakReference.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shudaxia.apk");

        // 删除文件
        if(destFile.exists()){destFile.delete();}

        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        req.setTitle(title);
        req.setDescription(desc);
        req.setDestinationInExternalFilesDir(weakReference.get(), Environment.DIRECTORY_DOWNLOADS,"shudaxia.apk");

        // MIME类型及路径管理
        req.setMimeType("application/vnd.android.package-archive");
        // The returned id is what cancel, updateView and both install checks use.
        mReqId = mDownloadManager.enqueue(req);

        SharedPreferences shPre = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the id is stored before this returns and
        // installApk(Context) can read it at once.
        shPre.edit().putLong(DownloadManager.EXTRA_DOWNLOAD_ID,mReqId).commit();

    }

    /**
     * 取消下载
     */
    public void cancel() {
        mDownloadManager.remove(mReqId);
    }

    public void resume() {
        // Watches all of this app's downloads, descendants included; each change reruns
        // updateView, which filters to mReqId. Pair it with onPause so the observer is not left
        // registered.
        weakReference.get().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                true, mDownLoadChangeObserver);
    }

    public void onPause() {
        weakReference.get().getContentResolver().unregisterContentObserver(mDownLoadChangeObserver);
    }

    private void updateView() {
        // Slots hold bytes so far, total bytes and status; they stay 0 when no row matches mReqId.
        int[] bytesAndStatus = new int[] { 0, 0, 0 };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mReqId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        L.e("qqqqq===="+bytesAndStatus[0]);
        L.e("qqqqq1111===="+bytesAndStatus[1]);
        // Runs on the observer's Handler thread, so a listener that updates views works when that
        // thread is the main one.
        if(mUpdateListener != null){
            mUpdateListener.update(bytesAndStatus[0], bytesAndStatus[1]);
        }
    }

    /**
     * Uses the id stored in SharedPreferences, which must equal this instance's mReqId or nothing
     * is launched.
     */
    public void downSuccess(Context context){
        installApk(context);
    }

    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateView();
        }

    }

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the id carried by the broadcast; ids from other downloads fail the mReqId check
            // and are ignored.
            installApk(context,intent);
        }
    }

    private void installApk(Context context) {
        SharedPreferences shPre = PreferenceManager.getDefaultSharedPreferences(context);
        long downloadApkId = shPre.getLong(DownloadManager.EXTRA_DOWNLOAD_ID,-1);

        Intent install = new Intent();
        Uri downloadFileUri = null;
        // NEW_TASK is needed because the given Context need not be an Activity.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        //检查下载的apk文件
        if(downloadApkId==mReqId){
            // Before Android 6.0 the DownloadManager content URI is passed as is; on 6.0 a file
            // URI is built from the download's local path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                downloadFileUri = mDownloadManager.getUriForDownloadedFile(downloadApkId);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                downloadFileUri = Uri.fromFile(queryDownloadedApk(context, downloadApkId));
            } else {//Android 7.0以上要使用FileProvider
                File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"shudaxia.apk");
                //第二个参数为清单文件中provider节点的authorities
                downloadFileUri = FileProvider.getUriForFile(context,"cn.dravilix.app.file.fileprovider",apkFile);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        }

    }

    private void installApk(Context context, Intent intent) {
        // Same steps as installApk(Context); only the source of the id differs.
        long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        Intent install = new Intent();
        Uri downloadFileUri = null;
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        //检查下载的apk文件
        if(downloadApkId==mReqId){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                downloadFileUri = mDownloadManager.getUriForDownloadedFile(downloadApkId);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                downloadFileUri = Uri.fromFile(queryDownloadedApk(context, downloadApkId));
            } else {//Android 7.0以上要使用FileProvider
                File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"shudaxia.apk");
                //第二个参数为清单文件中provider节点的authorities
                downloadFileUri = FileProvider.getUriForFile(context,"cn.dravilix.app.file.fileprovider",apkFile);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        }

    }



    /**
     * 更新UI的监听器
     *
     */
    public interface OnUpdateListener {
        void update(long currentBytes, long totalBytes);
    }

    public interface AndroidOInstallPermissionListener  {
        void permissionSuccess();
        void permissionFail();
    }


    /**
     * 查询下载的apk
     */
    public static File queryDownloadedApk(Context context, long downloadApkId) {
        // Returns the local file of a finished download, or null when the id is -1, the download
        // has not succeeded, or it has no local URI.
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadApkId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadApkId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }

        return targetApkFile;
    }

}

/*
 * Checks AppDownloadManager against Robolectric's DownloadManager shadow: the enqueued request's
 * fields and destination, progress sent to the update listener after a content change, cancel
 * removing the request, and downSuccess starting the installer through a FileProvider URI. A
 * shadow registered through @Config wraps the query cursor so that int reads of the size columns
 * work. Each test finds its download id in the default SharedPreferences under EXTRA_DOWNLOAD_ID.
 */
package cn.dravilix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDownloadManagerTest.SizesAsIntShadow.class)
public class AppDownloadManagerTest {

    /** Robolectric's cursor gives the sizes only through getLong; the code reads them with getInt. */
    @Implements(DownloadManager.class)
    public static class SizesAsIntShadow extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // The status column keeps its int read; every other int read goes through
                    // getLong and a cast, so a total size of 1000 reads as 1000, and a value above
                    // Integer.MAX_VALUE would wrap.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /**
     * These fields are built for each test instance, so each test gets its own activity and
     * DownloadManager.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

    @Test
    public void downloadEnqueuesReportsProgressAndCancels() {
        AppDownloadManager manager = new AppDownloadManager(activity);
        // progress[0] holds the current byte count and progress[1] the total; an array lets the
        // lambda write them.
        long[] progress = new long[2];
        manager.setUpdateListener((current, total) -> {
            progress[0] = current;
            progress[1] = total;
        });
        manager.downloadApk(activity, "http://localhost/app.apk", "新版本", "正在下载");

        // If no id was stored the default is -1, getRequest returns null, and the next line
        // throws.
        long id = PreferenceManager.getDefaultSharedPreferences(activity).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager.Request request = shadowOf(downloadManager).getRequest(id);
        ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
        assertEquals(Uri.parse("http://localhost/app.apk"), shadowRequest.getUri());
        assertEquals("新版本", shadowRequest.getTitle().toString());
        assertEquals("正在下载", shadowRequest.getDescription().toString());
        assertEquals("application/vnd.android.package-archive", shadowRequest.getMimeType().toString());
        // The destination is the app's external downloads directory with a fixed file name.
        File dest = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "shudaxia.apk");
        assertEquals(Uri.fromFile(dest), shadowRequest.getDestination());

        // resume() is called before the change is announced; the test relies on it to start
        // listening for that change.
        manager.resume();
        shadowRequest.setBytesSoFar(300);
        shadowRequest.setTotalSize(1000);
        shadowRequest.setStatus(DownloadManager.STATUS_RUNNING);
        // Announcing a change on this download's URI makes the manager query it through the
        // wrapped cursor.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        // The observer's callback runs on the main looper, so it must be idled before the progress
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, progress[0]);
        assertEquals(1000, progress[1]);

        manager.cancel();
        assertNull(shadowOf(downloadManager).getRequest(id));
    }

    @Test
    public void downSuccessOpensInstallerThroughFileProvider() {
        AppDownloadManager manager = new AppDownloadManager(activity);
        manager.downloadApk(activity, "http://localhost/app.apk", "新版本", "正在下载");

        // downSuccess is called directly; no download has to finish first.
        manager.downSuccess(activity);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI comes from the app's FileProvider authority and path mapping for the
        // download directory.
        assertEquals(Uri.parse("content://cn.dravilix.app.file.fileprovider/download/shudaxia.apk"), install.getData());
    }
}

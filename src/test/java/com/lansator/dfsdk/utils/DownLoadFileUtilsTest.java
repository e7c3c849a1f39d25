/*
 * Tests DownLoadFileUtils.downloadFile, the action run when a creative is tapped. It opens an
 * installed app, offers an already downloaded APK for install, or downloads the APK while showing
 * a notification. Creatives are built from JSON with Gson, and downloads are served under
 * StandIn.url() at files/apk. One shared listener records start, finish and error in order, and
 * ignores progress.
 */
package com.lansator.dfsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import cn.dravilix.app.StandIn;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansator.dfsdk.R;
import com.lansator.dfsdk.callback.DownLoadListener;
import com.lansator.dfsdk.constant.AD_Type;
import com.lansator.dfsdk.model.Creative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFileUtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by every tap in a test, so its length shows how many downloads were started and how
     * many listeners were told.
     */
    private final List<String> events = new ArrayList<>();
    private final DownLoadListener listener = new DownLoadListener() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onError() {
            events.add("error");
        }

        @Override
        public void downloadProgress(double fraction) {
        }
    };

    @Before
    public void setUp() {
        // The SDK keeps the first storage path that it sees, as on a phone: the stand-in's.
        StandIn.start();
    }

    /**
     * The package name and channel id form the saved file name. For example, com.example.download
     * on channel 7 is saved as comexampledownload_7.apk.
     */
    private static Creative creative(String appName, String packageName, String downloadUrl) {
        JsonObject json = new JsonObject();
        json.addProperty("app_name", appName);
        json.addProperty("app_desc", "测试用的应用");
        json.addProperty("package_name", packageName);
        json.addProperty("channel_id", "7");
        json.addProperty("download_url", downloadUrl);
        return new Gson().fromJson(json, Creative.class);
    }

    private void tap(Creative creative) {
        DownLoadFileUtils.downloadFile(activity, creative, listener, AD_Type.POP);
    }

    @Test
    public void downloadsOnceWithNotificationRenamesAndOffersInstallThenInstallsTheDownloadedFile() {
        Creative creative = creative("下载测试", "com.example.download", StandIn.url() + "files/apk/demo.apk");
        tap(creative);
        // A second tap while the download runs only adds its listener.
        tap(creative);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // There is one notification despite two taps. It is titled with the app name and uses the
        // custom_notification layout.
        assertEquals(1, notifications.size());
        assertEquals("下载测试", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.layout.custom_notification, notifications.get(0).contentView.getLayoutId());
        StandIn.await(() -> events.contains("finish"));
        // The listener was added twice but only one download ran, so start appears once and finish
        // twice.
        assertEquals(List.of("start", "finish", "finish"), events);

        // The file is saved under apk in the external cache directory, and its length must equal
        // the served file's.
        File apk = new File(activity.getExternalCacheDir(), "apk/comexampledownload_7.apk");
        assertEquals(new File("stubs/standin/data/files/apk/demo.apk").length(), apk.length());
        // After the download, an ACTION_VIEW intent for the file's content URI from the app's file
        // provider is started to offer the install.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://cn.dravilix.app.file.fileprovider/apk/comexampledownload_7.apk"), install.getData());

        // Downloaded already: offered for install on each tap, with no new download.
        for (int i = 0; i < 2; i++) {
            tap(creative);
            assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
        }
        // Still one notification and three events, so these taps started no download.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(3, events.size());
    }

    @Test
    public void anInstalledAppOpensOnEachTap() {
        ComponentName launcher = new ComponentName("com.example.installed", "com.example.installed.Main");
        // With a launcher activity registered the package counts as installed, and its download
        // URL is never fetched.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Creative creative = creative("已安装", "com.example.installed", "http://localhost/unused.apk");
        for (int i = 0; i < 2; i++) {
            tap(creative);
            assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
        }
        // Opening an installed app calls no listener method at all.
        assertEquals(List.of(), events);
    }

    @Test
    public void aFailedDownloadTellsItsListenerAndCanBeRetried() {
        // The server has no such file, so the download ends in error.
        Creative creative = creative("下载失败", "com.example.missing", StandIn.url() + "files/apk/missing.apk");
        tap(creative);
        StandIn.await(() -> events.contains("error"));
        // A tap after an error starts over, giving a second start and error.
        tap(creative);
        StandIn.await(() -> events.size() == 4);
        assertEquals(List.of("start", "error", "start", "error"), events);
    }
}

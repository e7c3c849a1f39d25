package com.lansator.dfsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.dravilix.app.StandIn;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansator.dfsdk.R;
import com.lansator.dfsdk.callback.DownLoadListener;
import com.lansator.dfsdk.constant.AD_Type;
import com.lansator.dfsdk.model.Creative;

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

    @Test
    public void downloadsWithNotificationRenamesAndOffersInstallThenInstallsTheDownloadedFile() {
        StandIn.start();
        JsonObject json = new JsonObject();
        json.addProperty("app_name", "下载测试");
        json.addProperty("app_desc", "测试用的应用");
        json.addProperty("package_name", "com.example.download");
        json.addProperty("channel_id", "7");
        json.addProperty("download_url", StandIn.url() + "files/apk/demo.apk");
        Creative creative = new Gson().fromJson(json, Creative.class);
        List<String> events = new ArrayList<>();
        DownLoadListener listener = new DownLoadListener() {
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

        DownLoadFileUtils.downloadFile(activity, creative, listener, AD_Type.POP);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("下载测试", notifications.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.layout.custom_notification, notifications.get(0).contentView.getLayoutId());
        StandIn.await(() -> events.contains("finish"));

        File apk = new File(activity.getExternalCacheDir(), "apk/comexampledownload_7.apk");
        assertEquals(new File("stubs/standin/data/files/apk/demo.apk").length(), apk.length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.parse("content://cn.dravilix.app.file.fileprovider/apk/comexampledownload_7.apk"), install.getData());

        // Downloaded already: offered for install at once, with no new download.
        DownLoadFileUtils.downloadFile(activity, creative, listener, AD_Type.POP);
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals(List.of("start", "finish"), events);
    }
}

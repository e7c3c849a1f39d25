/*
 * Builds and posts the download-progress notification with a custom layout, and hands out one
 * shared NotificationManager. showNotification fills the layout with the title, the text and
 * zero-progress placeholders. It posts the notification under the given tag and id, then returns
 * it so the caller can edit its contentView and repost it. The app icon loads asynchronously
 * through Glide; once ready, the same notification is reposted on the UI thread with the image.
 */
package com.lansator.dfsdk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lansator.dfsdk.R;
import com.lzy.okgo.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/***
 * 通知栏工具类
 */
public class NotificationUtils {

    /**
     * Channel id given to the builder and created on Android O and later; CUSTOM_NAME is the label
     * users see in the channel settings.
     */
    private static final String CUSTOM_ID = "DF_TUI_SDK";
    private static final String CUSTOM_NAME = "DF_TUI_SDK_NAME";

    private static NotificationManager manager;
    private static Map<String, Integer> notificationUTagMap = new HashMap<>();


    /**
     * Caches the manager obtained from the first context passed; showNotification also assigns
     * this field.
     */
    public synchronized static NotificationManager getManager(Context context) {
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);// 通知管理
        }
        return manager;
    }

    /**
     * @param context
     * @param title
     * @param text
     */
    public static Notification showNotification(Context context, String title, String text, String image_url, String tag, int notificationId) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);// 通知管理


        // 通知的自定义视图
        final Notification notification = new NotificationCompat
                .Builder(context, CUSTOM_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.download)
                .setAutoCancel(true).build();

        // The same RemoteViews object stays on the returned notification, so later edits by the
        // caller change what the Glide callback reposts.
        final RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
        contentView.setTextViewText(R.id.title, title);
        contentView.setTextViewText(R.id.text, text);
        contentView.setTextViewText(R.id.status, "\u7b49\u5f85\u4e0b\u8f7d");
        contentView.setTextViewText(R.id.progress, "\u4e0b\u8f7d\u8fdb\u5ea6\uff1a0%");
        contentView.setTextViewText(R.id.size, "0.00MB/0.00MB");
        notification.contentView = contentView; // 将自定义视图付给通知视图


        // The load finishes after this method has returned, so the image repost can arrive after
        // the caller's own progress updates. If the load fails, the image view is left unset.
        Glide.with(context)
                .asDrawable()
                .load(image_url)
                .skipMemoryCache(false)
                .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                }

                                @Override
                                public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    HttpUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The cast requires Glide to deliver a BitmapDrawable
                                            // for this image.
                                            contentView.setImageViewBitmap(R.id.image, ((BitmapDrawable) resource).getBitmap());
                                            manager.notify(tag, notificationId, notification);
                                        }
                                    });
                                }
                            }
        );

        // The channel is created before the first notify, which Android O and later require for
        // the notification to show. Creating an existing channel again keeps its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CUSTOM_ID, CUSTOM_NAME, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        manager.notify(tag, notificationId, notification);

        return notification;
    }
}

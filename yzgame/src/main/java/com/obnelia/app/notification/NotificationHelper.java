/*
 * Builds notifications with the app's icon, title, text and tap intent, and posts them by id.
 * buildChannelNotification creates the "message" channel first if it is missing; buildNotification
 * builds without a channel. The caller chooses which one to use.
 */
package com.obnelia.app.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 通知栏消息
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "message";
    private static final String CHANNEL_NAME = "消息通知";

    private final Context context;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        // The application context keeps no activity alive.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Android O 及以上：消息走 "message" 通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    public Notification buildChannelNotification(String title, String content, PendingIntent intent) {
        // The channel is created only once; later calls find it.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return fill(new Notification.Builder(context, CHANNEL_ID), title, content, intent);
    }

    @SuppressWarnings("deprecation")
    public Notification buildNotification(String title, String content, PendingIntent intent) {
        return fill(new Notification.Builder(context), title, content, intent);
    }

    /**
     * A tap opens the intent and removes the notification.
     */
    private Notification fill(Notification.Builder builder, String title, String content, PendingIntent intent) {
        // The icon is 0 when the app declares none, and a system icon is used instead.
        int icon = context.getApplicationInfo().icon;
        return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    /**
     * Posting again with the same id replaces the earlier notification.
     */
    public void show(int id, Notification notification) {
        manager.notify(id, notification);
    }
}

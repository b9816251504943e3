// Stand-in for the maker's SDK push message handler: shows a pushed message as a notification with the app's title and icon.
package com.garbelix.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public abstract class GPCPushMessageHandler {
    static final String CHANNEL_ID = "gpc_push";
    private final Context context;

    public GPCPushMessageHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract String notificationTitle();

    public abstract int notificationIcon();

    /** Text "body"; a "msg_id" rides along in the launch intent for GPCMessageMarker. */
    void show(Map<String, String> data) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        String id = data.get("msg_id");
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setContentTitle(notificationTitle())
                .setContentText(data.get("body"))
                .setSmallIcon(notificationIcon())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            if (id != null) {
                launch.putExtra(GPCMessageMarker.EXTRA_MESSAGE_ID, id);
            }
            builder.setContentIntent(PendingIntent.getActivity(context, id != null ? id.hashCode() : 0, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nm.notify(CHANNEL_ID, id != null ? id.hashCode() : data.hashCode(), builder.build());
        if (id != null) {
            GPCMessageMarker.mark(context, id, "received");
        }
    }
}

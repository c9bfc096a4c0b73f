// Stand-in for the Umeng push SDK: com.umeng.message.UmengMessageHandler. The SDK hands every arriving message to
// handleMessage; a notification message is shown in the status bar (getNotification, or the default look when it
// returns null) and its tap goes to the PushAgent's UmengNotificationClickHandler; a custom message only reaches
// dealWithCustomMessage.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String CHANNEL_ID = "umeng_push";
    private static int notifyId;

    public void handleMessage(Context context, UMessage msg) {
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            dealWithNotificationMessage(context, msg);
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = ++notifyId;
        Notification notification = getNotification(context, msg);
        if (notification == null) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(msg.title)
                    .setContentText(msg.text)
                    .setTicker(msg.ticker)
                    .setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId(CHANNEL_ID);
            }
            notification = builder.build();
        }
        if (notification.contentIntent == null) {
            Intent click = new Intent(context, NotificationProxyBroadcastReceiver.class)
                    .putExtra(NotificationProxyBroadcastReceiver.EXTRA_MESSAGE, msg.getRaw().toString());
            notification.contentIntent = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        nm.notify(id, notification);
    }

    /** A custom look for the message's notification; null keeps the SDK's default look. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}

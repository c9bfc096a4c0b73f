/*
 * Posts a chat notification, one per chat, whose tap opens the main screen with that chat's screen
 * on top of it.
 */
package com.dalberio.doctor.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dalberio.doctor.R;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.ui.main.view.MainActivity;

@SuppressWarnings("ALL")
public class NotifyHelper {

    public static void showChatNotify(Context context, String msgId, String chatId,String nick, String msg){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(msg)
                .setContentTitle(nick)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());
        Intent[] intents = new Intent[2];
        // makeRestartActivityTask clears any existing task and starts MainActivity as its new
        // root, so a tap always rebuilds the stack from the main screen.
        Intent mainIntent = Intent.makeRestartActivityTask(new ComponentName(context, MainActivity.class));
        Intent appIntent = new Intent(context, ChatActivity.class);
        appIntent.putExtra("groupId", chatId);
        appIntent.setAction(Intent.ACTION_MAIN);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intents[0] = mainIntent;
        intents[1] = appIntent;

        // The request code is taken from the chatId, so each chat has its own PendingIntent (extras
        // alone don't tell them apart). FLAG_UPDATE_CURRENT refreshes that chat's one in place.
        PendingIntent pendingIntent = PendingIntent.getActivities(context,String.valueOf(chatId).hashCode(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 26, a notification without a channel is not shown; creating a channel whose id
        // already exists only updates its name, so repeating this each time is harmless.
        if (Build.VERSION.SDK_INT >= 26){
            NotificationChannel messageChannel = new NotificationChannel("message","消息推送", NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(messageChannel);
            builder.setChannelId("message");
        }
        Notification notification = builder.setContentIntent(pendingIntent)
                .setContentTitle(nick)
                .setContentText(msg)
                .build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The chatId tag with the fixed id 101 gives one slot per chat, so a new message in a chat
        // replaces that chat's notification while other chats keep theirs.
        nm.notify(chatId,101,notification);

    }

    public static void notifyClick(String msgId, String chatId) {
    }

}

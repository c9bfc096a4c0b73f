// Stand-in for the Umeng push SDK: the receiver (declared in the SDK's manifest, here in the app's) that a tap on a
// push notification reaches; it hands the message to the PushAgent's notification click handler.
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationProxyBroadcastReceiver extends BroadcastReceiver {
    static final String EXTRA_MESSAGE = "umeng_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            UMessage msg = new UMessage(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)));
            PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, msg);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}

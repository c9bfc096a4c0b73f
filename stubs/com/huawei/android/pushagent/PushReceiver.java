// Stand-in for the Huawei push agent: com.huawei.android.pushagent.PushReceiver. The push service reaches the app
// with broadcasts to the receiver the app declares: a new token (ACTION_REGISTRATION, the token as bytes in
// EXTRA_DEVICE_TOKEN), a pass-through message (ACTION_RECEIVE, the payload bytes in EXTRA_MSG_DATA) and a tap on a
// push notification (ACTION_CLICK, the notification's extras, a JSON array, in EXTRA_PUSH_MSG); onReceive turns
// them into the callbacks below.
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

public abstract class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_PUSH_MSG = "pushMsg";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        byte[] tokenBytes = intent.getByteArrayExtra(EXTRA_DEVICE_TOKEN);
        String token = tokenBytes == null ? null : new String(tokenBytes, Charset.forName("UTF-8"));
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, token, extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MSG_DATA), token);
        } else if (ACTION_CLICK.equals(action)) {
            onNotifyClickMsg(context, intent.getStringExtra(EXTRA_PUSH_MSG));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onNotifyClickMsg(Context context, String extras) {
    }

    public void onNotifyBtnClick(Context context, int notifyId, String extras, Bundle bundle) {
    }
}

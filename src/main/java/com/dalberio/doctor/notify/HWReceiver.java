/*
 * Receives Huawei push callbacks. It stores the device token, logs incoming payloads, and turns a
 * tapped notification into opening the chat for the group named in its extras.
 */
package com.dalberio.doctor.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.huawei.android.pushagent.PushReceiver;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.utils.SharePreUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HWReceiver extends PushReceiver {
    private static final String TAG = HWReceiver.class.getSimpleName();
    @Override
    public void onToken(Context context, String token) {
        Logger.t(TAG).d("huaWei token >>" + token);
        // An empty token is skipped so a stored token is never overwritten with nothing.
        if(!TextUtils.isEmpty(token))
            SharePreUtils.setHuaWeiToken(context, token);
    }


    @Override
    public void onPushMsg(Context context, byte[] msg, String extras) {
        Logger.t(TAG).d("huaWei message >>" +extras);
    }

    @Override
    public void onNotifyClickMsg(Context context, String extras) {
        Logger.t(TAG).d("huaWei onNotifyClickMsg >>" + extras);
        try{
            // extras is a JSON array whose first object holds `ext`, itself a JSON string, and its
            // receiverID names the group: an ext of {"receiverID":"g1"} gives g1. A missing key or
            // malformed JSON throws JSONException, which is caught here, so no activity starts.
            String ext = new JSONArray(extras).getJSONObject(0).getString("ext");
            String groupId = new JSONObject(ext).getString("receiverID");
            Intent mainIntent = new Intent(context, MainActivity.class);
            // A receiver's context has no task: the first intent must open one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("groupId", groupId);
            // Both start as one back stack with the chat on top and main beneath, so Back from the
            // chat lands on the main screen.
            context.startActivities(new Intent[]{mainIntent, chatIntent});
            Logger.t(TAG).d("start activity " + groupId);
        }catch (JSONException e){
            e.printStackTrace();
            Logger.t(TAG).d("error   "+e.getMessage());
        }
    }

    @Override
    public void onNotifyBtnClick(Context context, int notifyId, String extras, Bundle bundle) {
        Logger.t(TAG).d("huaWei onNotifyBtnClick >>" + extras);
    }
}

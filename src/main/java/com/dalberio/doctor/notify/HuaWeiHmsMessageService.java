/*
 * Handles callbacks from the Huawei push channel. A non-empty new token is stored and then handed
 * on through ThirdPushTokenMgr. A tapped notification's JSON payload is parsed for a receiver ID,
 * which opens a chat screen stacked on the main screen. Button taps on a notification are only
 * logged.
 */
package com.dalberio.doctor.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.ui.chat.view.ChatActivity;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.utils.ThirdPushTokenMgr;

import org.android.agoo.huawei.HuaweiPushReceiver;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaWeiHmsMessageService extends HuaweiPushReceiver {
    private static final String TAG = "HuaWeiHmsMessageService";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // A null or empty token is skipped, so the stored token is not replaced by a blank one.
        if(!TextUtils.isEmpty(token)){
            ThirdPushTokenMgr.getInstance().setThirdPushToken(token);
            // Runs after the setter, so the token stored on the line above is already in place
            // when this call is made.
            ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
        }
    }

    public void onNotifyClickMsg(Context context, String msg) {
        Logger.t(TAG).d("huaWei onNotifyClickMsg >>" + msg);
        try {
            // The payload must be a JSON array whose first object has an "ext" string, and that
            // string must itself be JSON with "receiverID". For example,
            // [{"ext":"{\"receiverID\":\"g1\"}"}] opens the chat for g1. A missing key or
            // malformed text throws JSONException, and then no screen is opened.
            JSONArray msgArray = new JSONArray(msg);
            JSONObject extras=msgArray.getJSONObject(0);
            String ext=extras.getString("ext");
            JSONObject extJson = new JSONObject(ext);
            String groupId = extJson.getString("receiverID");
            Intent mainIntent = new Intent(context, MainActivity.class);
            // A receiver's context has no task: the first intent must open one.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chatIntent = new Intent(context, ChatActivity.class);
            chatIntent.putExtra("groupId",groupId);
            // Both screens start as one back stack, with the chat on top, so pressing back from
            // the chat lands on the main screen.
            context.startActivities(new Intent[]{mainIntent,chatIntent});
            Logger.t(TAG).d("start activity "+groupId);
        } catch (JSONException e) {
            // Parse failures are logged only, and the tap has no further effect.
            e.printStackTrace();
            Logger.t(TAG).d("error   "+e.getMessage());
        }
    }

    public void onNotifyBtnClick(Context context, int which, String inputText, Bundle extras) {
        Logger.t(TAG).d("huaWei onNotifyBtnClick >>" + inputText);
    }
}

/*
 * Keeps this device's Huawei push token in memory and in SharePreUtils, and registers it with TIM
 * as the offline push token. setThirdPushToken must run before setPushTokenToTIM, which reads only
 * the in-memory field and returns without doing anything while that field is empty. The result of
 * the upload is only logged.
 */
package com.dalberio.doctor.utils;

import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.orhanobut.logger.Logger;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushToken;

/**
 * Holds the vendor push token of this device (the Huawei token from HuaWeiHmsMessageService) and hands it to TIM's
 * offline push. The token is also stored, so TXHelper uploads it again after the next IM log-in.
 */
public class ThirdPushTokenMgr {
    private static final String TAG = "ThirdPushTokenMgr";
    /** TIM's certificate id for Huawei push, the same one TXHelper uploads the stored Huawei token with. */
    private static final long HUAWEI_BUSSID = 4188;
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();

    private String thirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setThirdPushToken(String token) {
        // The in-memory copy starts as null in every new process; the stored copy survives
        // restarts.
        thirdPushToken = token;
        SharePreUtils.setHuaWeiToken(AppController.getInstance(), token);
    }

    public void setPushTokenToTIM() {
        // Covers both null and the empty string, so nothing is sent before a token arrives.
        if (TextUtils.isEmpty(thirdPushToken)) {
            return;
        }
        TIMOfflinePushToken param = new TIMOfflinePushToken();
        param.setBussid(HUAWEI_BUSSID);
        param.setToken(thirdPushToken);
        TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.t(TAG).d("setOfflinePushToken failed >> " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                Logger.t(TAG).d("setOfflinePushToken success");
            }
        });
    }
}

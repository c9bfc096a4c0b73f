/*
 * Logs in with the saved token at launch. From the response it saves the real name, user signature
 * and openIm flag, then either logs into IM, when openIm is 1, or goes straight to the main
 * screen. A server error, a network error, an unparsable response or a failed IM login all clear
 * the token and send the user to the login screen.
 */
package com.dalberio.doctor.ui.main.presenter;

import android.text.TextUtils;


import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.WelcomeAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.utils.ToastUtils;
import com.dalberio.doctor.videocall.presenter.TXHelper;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushSettings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePresenter extends BasePresenter<WelcomeAct> {
    private static final String TAG = "WelcomePresenter";

    /**
     * 使用token登录
     */
    public void loginByToken() {
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                // A launch screen closed before the answer has nowhere to go on from.
                if (getView() == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // Missing fields give an empty string or 0, so a response without openIm skips
                    // the IM login.
                    String userSign = object.optString("userSign", "");
                    String realName = object.optString("realName", "");
                    int openIm = object.optInt("openIm", 0);
                    // An empty name or signature does not overwrite the stored value.
                    if (!TextUtils.isEmpty(realName)) {
                        SharePreUtils.setRealName(getView(), realName);
                    }
                    if (!TextUtils.isEmpty(userSign)) {
                        SharePreUtils.setUserSign(getView(), userSign);
                    }
                    // The flag is always saved, because PersonalPresenter.imLogout reads it later
                    // to decide whether to close the IM session.
                    SharePreUtils.setOpenIm(getView(), openIm);
                    if (openIm == 1) {
                        // The signature passed here is the raw response value and may be empty.
                        loginIm(userSign);
                    } else {
                        getView().navigateToMain();
                    }
                } catch (JSONException e) {
                    // A malformed response is treated as a failed token login.
                    e.printStackTrace();
                    getView().clearTokenAndGoToLogin(e.getMessage());
                }
            }

            @Override
            public void onError(String code, String errorMessage) {
                if (getView() != null)
                    getView().clearTokenAndGoToLogin(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {
                // A network failure is handled like a rejected token.
                if (getView() != null)
                    getView().clearTokenAndGoToLogin(e.getMessage());
            }
        }, ApiConstant.APP_LOGIN_LOGIN_BY_TOKEN, map, getView(), true, false);
    }

    /**
     * 登录IM
     */
    private void loginIm(String userSign) {
        // Logs in to IM with the stored user id and this signature. Offline push is enabled only
        // after the login succeeds, before moving on to the main screen.
        SharePreUtils.setUserSign(getView(), userSign);
        TXHelper.txLogin(SharePreUtils.getUId(getView()), userSign, new TXHelper.TXLoginFinishListener() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showShort("登录成功");
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setEnabled(true);
                TIMManager.getInstance().configOfflinePushSettings(settings);
                if (getView() != null)
                    getView().navigateToMain();

            }

            @Override
            public void onDefeat(int code, String msg) {
                // An IM login failure ends the token login too: the token is cleared and the login
                // screen is shown.
                ToastUtils.showShort("登录IM失败");
                if (getView() != null) {
                    getView().clearTokenAndGoToLogin(msg);
                }
            }
        });
    }
}

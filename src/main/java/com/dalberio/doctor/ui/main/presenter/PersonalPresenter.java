/*
 * Backs the personal fragment: it loads the profile, checks for upgrades and logs out. Logging out
 * is a chain: the server logout succeeds, then, if the stored openIm flag is 1, the IM logout
 * runs. Only after both does the view's logout run. Any failure shows the error text instead.
 */
package com.dalberio.doctor.ui.main.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.CheckUpdateBean;
import com.dalberio.doctor.model.bean.PersonalInfo;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.PersonalFrg;
import com.dalberio.doctor.utils.SharePreUtils;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.Map;

public class PersonalPresenter extends BasePresenter<PersonalFrg> {
    private static final String TAG = "PersonalPresenter";

    /**
     * 加载个人信息
     */
    public void loadPersonalInfo() {
        // The profile is not requested when no token is stored.
        if (TextUtils.isEmpty(SharePreUtils.getToken(null)))
            return;
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                final PersonalInfo personalInfo = AppController.getGson().fromJson(response, PersonalInfo.class);
                getView().showPersonalInfo(personalInfo);
            }

            @Override
            public void onError(String code, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_DOCTOR_GET_SERVER_INFO, map, getView(), true, false);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The view's logout runs only on the imLogout path. A server error shows the message and
        // leaves the user logged in.
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                imLogout();
            }

            @Override
            public void onError(String code, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_LOGIN_LOGIN_OUT, map, getView(), true, false);
    }

    /**
     * IM退出
     */
    private void imLogout() {
        // The openIm flag is the value WelcomePresenter saved at token login; 1 means the IM
        // session must be closed first.
        int openIm = SharePreUtils.getOpenIm(AppController.getInstance());
        if (openIm == 1) {
            ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    Logger.t(TAG).d("txIm 登出成功");
                    getView().logout();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    // If the IM logout fails, the error is shown and the view's logout is not
                    // called.
                    Logger.t(TAG).d("txIm 登出失败 errCode>>" + errCode + "| errMsg>>" + errMsg);
                    getView().showError(errMsg);
                }
            });
        } else {
            // Without IM, the server logout alone completes the logout.
            getView().logout();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpgrade() {
        // Parses the response into CheckUpdateBean for the fragment's checkUpdate. Network errors
        // are ignored.
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                getView().checkUpdate(AppController.getGson().fromJson(response, CheckUpdateBean.class));
            }

            @Override
            public void onError(String code, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_MEDICAL_SYS_GET_UPGRADE_STATUS, map, getView(), true, false);
    }
}

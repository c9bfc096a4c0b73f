/*
 * Backs the settings screen's upgrade check and logout. Every view call first checks that the
 * screen is still attached. Unlike PersonalPresenter, its logout calls the server logout only and
 * then tells the view, with no IM logout step.
 */
package com.dalberio.doctor.ui.main.presenter;

import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.SettingAct;

import java.util.Map;

public class SettingPresenter extends BasePresenter<SettingAct> {
    private static final String TAG = "SettingPresenter";


    /**
     * 检查更新
     */
    public void checkUpgrade() {
        // Only a server error reaches the view; a successful response is not passed on.
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String code, String errorMessage) {
                if (getView() != null)
                    getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {
            }
        }, ApiConstant.APP_MEDICAL_SYS_GET_UPGRADE_STATUS, map, getView(), true, false);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The screen's logout runs through onLogoutSuccess only after the server accepts. A server
        // error is shown instead, and network errors are ignored.
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                onLogoutSuccess();
            }

            @Override
            public void onError(String code, String errorMessage) {
                if (getView() != null)
                    getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_LOGIN_LOGIN_OUT, map, getView(), true, false);
    }

    private void onLogoutSuccess() {
        // A settings screen closed before the answer is not told.
        if (getView() != null)
            getView().logout();
    }
}

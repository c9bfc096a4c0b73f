/*
 * Sends a password-change request for the ChangePasswordAct screen and reports the outcome back to
 * it. The request is the common parameter map plus both passwords, passed with a callback to the
 * shared HttpMethods instance. Success and server errors call into the attached view.
 */
package com.dalberio.doctor.ui.personal.presenter;

import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.personal.view.ChangePasswordAct;

import java.util.Map;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordAct> {
    public void changePassword(String currentPsw, String newPsw) {
        Map<String, Object> params = ApiConstant.getCommonParam();
        // The confirmation value is not sent, because the view has already checked that it matches
        // the new password before calling here.
        params.put("passWord", currentPsw);
        params.put("rePassWord", newPsw);

        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // 修改密码成功
                getView().onChangeSuccess();

            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // 修改密码失败
                getView().onChangeFailed(errorMsg);

            }

            @Override
            public void onNetError(Exception e) {
                // 网络错误

            }
        }, ApiConstant.APP_DOCTOR_UPDATE_PASSWORD, params, getView(), true, true);
    }
}

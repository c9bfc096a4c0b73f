/*
 * Sends the phone and password login request and turns its result into a call back to LoginAct. A
 * successful response is parsed and its user fields are saved to shared preferences. When openIm
 * is 1, a second login through TXHelper must also succeed before onLoginSuccess is called. Every
 * failure path ends in onLoginFailed.
 */
package com.dalberio.doctor.ui.login.presenter;

import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.LoginBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.login.view.LoginAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.videocall.presenter.TXHelper;

import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginAct> {

    private static final String TAG = "LoginPresenter";

    public void login(String account, String passWord) {
        Map<String, Object> map = ApiConstant.getCommonParam();
        map.put("account", account);
        map.put("passWord", passWord);
        // Each callback checks getView() because the screen may have been detached by the time the
        // response arrives. onError and onNetError both pass on only a message.
        NetCallBack netCallBack = new NetCallBack() {
            @Override
            public void onSuccess(String resultStr) {
                handleLoginResponse(resultStr);
            }

            @Override
            public void onError(String code, String msg) {
                if (getView() != null)
                    getView().onLoginFailed(msg);
            }

            @Override
            public void onNetError(Exception e) {
                if (getView() != null)
                    getView().onLoginFailed(e.getMessage());
            }
        };
        HttpMethods.getInstance().startHttpsRequest(netCallBack, ApiConstant.APP_LOGIN_LOGIN_BY_PASS, map, getView(), true, true);
    }

    private void handleLoginResponse(String response) {
        LoginBean loginBean = AppController.getGson().fromJson(response, LoginBean.class);
        // getView() is passed to every store call. The icon is stored only when non-empty, so a
        // blank icon keeps any head URL saved earlier.
        SharePreUtils.setToken(getView(), loginBean.getToken());
        SharePreUtils.setUId(getView(), loginBean.getUid());
        SharePreUtils.setUserSign(getView(), loginBean.getUserSign());
        if (!TextUtils.isEmpty(loginBean.getIcon()))
            SharePreUtils.setHeadUrl(getView(), loginBean.getIcon());
        SharePreUtils.setUName(getView(), loginBean.getuName());
        SharePreUtils.setRealName(getView(), loginBean.getRealName());
        SharePreUtils.setOpenIm(getView(), loginBean.getOpenIm());
        // openIm is stored before this branch, whatever its value. With 1, success waits for
        // txLogin and a failure reports its errMsg. Any other value reports success at once.
        if (loginBean.getOpenIm() == 1)
            TXHelper.txLogin(loginBean.getUid(), loginBean.getUserSign(), new TXHelper.TXLoginFinishListener() {
                    @Override
                    public void onSuccess(Object object) {
                        if (getView() != null)
                            getView().onLoginSuccess();
                    }
                    @Override
                    public void onDefeat(int code, String errMsg) {
                        if (getView() != null)
                            getView().onLoginFailed(errMsg);
                    }
                }
            );
        else if (getView() != null) getView().onLoginSuccess();
    }
}

/*
 * Fetches one member's details by id and type and hands either the parsed bean or the server's
 * error text to the member detail screen.
 */
package com.dalberio.doctor.ui.chat.presenter;

import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.ServiceMemberBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.chat.view.MemberDetailAct;

import java.util.Map;

public class MemberDetailPresenter extends BasePresenter<MemberDetailAct> {

    public void loadMemberDetail(String memberId,String memberType) {
        // With a null or empty id, no request is made and the view gets no callback.
        if (TextUtils.isEmpty(memberId))return;
        Map<String, Object> commonParam = ApiConstant.getCommonParam();
        commonParam.put("memberType",memberType);
        commonParam.put("memberId",memberId);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response is parsed as a single JSON object, unlike the list parsing used for
                // room members.
                ServiceMemberBean memberBean = AppController.getGson().fromJson(result, ServiceMemberBean.class);
                getView().showMemberInfo(memberBean);
            }

            @Override
            public void onError(String code, String desc) {
                getView().showError(desc);
            }

            @Override
            public void onNetError(Exception e) {

            }
        },ApiConstant.APP_MEDICAL_VIDEO_MEMBER_INFO,commonParam,getView(),true,true);
    }
}

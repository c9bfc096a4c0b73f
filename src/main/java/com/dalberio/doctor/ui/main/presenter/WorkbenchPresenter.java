/*
 * Backs the workbench fragment with three requests: load the workbench data, ask the server to
 * transfer a call before dialling, and prepare a video call. Each is sent with the common
 * parameters, plus keyName for the last two. Server and network errors in this class are not
 * reported to the view.
 */
package com.dalberio.doctor.ui.main.presenter;

import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoUserInfo;
import com.dalberio.doctor.model.bean.WorkbenchBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.WorkbenchFrg;
import com.dalberio.doctor.utils.SharePreUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkbenchPresenter extends BasePresenter<WorkbenchFrg> {

    /**
     * 加载工作台数据
     */
    public void loadWorkbench() {
        // Nothing is requested when no token is stored.
        if (TextUtils.isEmpty(SharePreUtils.getToken(null)))
            return;
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                WorkbenchBean workbenchBean = AppController.getGson().fromJson(response, WorkbenchBean.class);
                getView().showWorkbench(workbenchBean);
            }

            @Override
            public void onError(String code, String errorMessage) {
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_MEDICAL_WORKBENCH_GET_WORKBENCH, map, getView(), true, true);
    }

    /**
     * 转接电话
     */
    public void transferPhone(String keyName, final String phone) {
        // The number is dialled only after the server accepts the transfer for this key; on any
        // failure nothing is dialled.
        Map<String, Object> map = ApiConstant.getCommonParam();
        map.put("keyName", keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                getView().dialPhone(phone);
            }

            @Override
            public void onError(String code, String errorMessage) {
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_MEDICAL_PHONE_TRANSCOMPLATEPHONE, map, getView(), true, true);
    }

    /**
     * 开启视频通话
     */
    public void startVideoCall(String keyName) {
        Map<String, Object> map = ApiConstant.getCommonParam();
        map.put("keyName", keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                VideoCallInfo videoCallInfo = AppController.getGson().fromJson(response, VideoCallInfo.class);
                // The customer id becomes the uid of the last member whose type is "3".
                for (VideoUserInfo videoUserInfo : videoCallInfo.getMemberList()) {
                    if ("3".equals(videoUserInfo.getType())) {
                        videoCallInfo.setCustomerId(videoUserInfo.getUid());
                    }
                }
                // Without a room id or a current role, no call is started and the view is not
                // told.
                if (TextUtils.isEmpty(videoCallInfo.getVideoRoomId()) || TextUtils.isEmpty(videoCallInfo.getCurrentRoles()))
                    return;
                // Maps the current role to the call role: "0" gives 1, "1" gives 3, and any other
                // value keeps the default of 1.
                int roleType = 1;
                switch (videoCallInfo.getCurrentRoles()) {
                    case "0":
                        roleType = 1;
                        break;
                    case "1":
                        roleType = 3;
                        break;
                }
                List<VideoUserInfo> list = new ArrayList<>();
                // Rebuilds the member list and prefixes the names of type "3" members, so "X"
                // becomes "客户:X".
                for (VideoUserInfo info : videoCallInfo.getMemberList()) {
                    String name = info.getuName();
                    switch (info.getType()) {
                        case "3":
                            info.setuName("客户:" + name);
                            break;
                    }
                    list.add(info);
                }
                videoCallInfo.setMemberList(list);
                // The key used for the request is stored as the booking id on the call info passed
                // to the view.
                videoCallInfo.setBookId(keyName);
                getView().startVideoCall(videoCallInfo, roleType);
            }

            @Override
            public void onError(String code, String errorMessage) {
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_MEDICAL_START_VIDEO, map, getView(), true, true);
    }
}

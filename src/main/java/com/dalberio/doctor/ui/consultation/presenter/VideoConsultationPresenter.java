/*
 * Issues the consultation list, video-call start and phone-completion requests for
 * VideoConsultationFrg. Each request goes through HttpMethods with a map built from the common
 * parameters plus keyName or paging fields. Replies are parsed with the app Gson and passed on:
 * list pages go to showItems, calls to startVideoCall with a role code, and callPhone runs once
 * the phone request succeeds. Server errors reach the view through onLoadError, except in
 * completePhone, which shows them as a toast.
 */
package com.dalberio.doctor.ui.consultation.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoConsultationItem;
import com.dalberio.doctor.model.bean.VideoUserInfo;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.consultation.view.VideoConsultationFrg;
import com.dalberio.doctor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoConsultationPresenter extends BasePresenter<VideoConsultationFrg> {

    /**
     * @Description:加载视频列表
     */
    public void loadVideoList(String startPage, String pageSize, int type, String state, boolean isRefresh) {
        // Type 1001 requests APP_MEDICAL_VIDEO_PAGE and any other type requests
        // APP_MEDICAL_PHONE_PAGE. Both replies are parsed as VideoConsultationItem lists.
        String url;
        if (type == 1001) {
            url = ApiConstant.APP_MEDICAL_VIDEO_PAGE;
        } else {
            url = ApiConstant.APP_MEDICAL_PHONE_PAGE;
        }
        Map<String, Object> dataMap = ApiConstant.getCommonParam();
        dataMap.put("startPage", startPage);
        dataMap.put("pageSize", pageSize);
        // The state filter is sent under the keyName key.
        dataMap.put("keyName", state);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // VideoConsultationItem objects rather than untyped maps.
                List<VideoConsultationItem> data = AppController.getGson().fromJson(result, new TypeToken<List<VideoConsultationItem>>() {
                }.getType());
                // The caller's refresh flag reaches the view unchanged along with the parsed page.
                getView().showItems(data, isRefresh);
            }

            @Override
            public void onError(String code, String msg) {
                getView().onLoadError(msg);
            }

            @Override
            public void onNetError(Exception e) {
                getView().onLoadError(e.getMessage());
            }
        }, url, dataMap, getView(), true, true);

    }

    /**
     * @Description: 开始视频沟通
     */
    public void startVideoCall(final String keyName) {
        Map<String, Object> dataMap = ApiConstant.getCommonParam();
        dataMap.put("keyName", keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                VideoCallInfo info = AppController.getGson().fromJson(result, VideoCallInfo.class);
                // If several members have type 3, the last one's uid ends up as the customer id.
                for (VideoUserInfo item : info.getMemberList()) {
                    if ("3".equals(item.getType())) {
                        info.setCustomerId(item.getUid());
                    }
                }
                // Without a room id or a current role nothing reaches the view, so no call starts.
                if (TextUtils.isEmpty(info.getVideoRoomId()) || TextUtils.isEmpty(info.getCurrentRoles())) {
                    return;
                }
                // The role is inverted from the server code: currentRoles "1" gives role 3, and
                // any other value, such as "2", gives role 1.
                int role = ("1".equals(info.getCurrentRoles())) ? 3 : 1;
                //对用户类型加上标识
                List<VideoUserInfo> list = new ArrayList<>();
                // Builds a new list in the original order. Names of type-3 members are prefixed
                // with the customer label, so name A becomes 客户:A on the same user object; other
                // types are copied as they are.
                for (VideoUserInfo user : info.getMemberList()) {
                    String uName = user.getuName();
                    String type = user.getType();
                    switch (type) {
                        case "3":
                            uName = "客户:" + uName;
                            user.setuName(uName);
                            break;
                    }
                    list.add(user);
                }
                info.setMemberList(list);
                // The caller's keyName is attached as the booking id, so the view receives it
                // together with the room data.
                info.setBookId(keyName);
                getView().startVideoCall(info, role);
            }

            @Override
            public void onError(String code, String msg) {
                getView().onLoadError(msg);
            }

            @Override
            public void onNetError(Exception e) {
            }
        }, ApiConstant.APP_MEDICAL_START_VIDEO, dataMap, getView(), true, true);
    }

    /**
     * @Description: 请求完成电话咨询，成功后回调视图拨号
     */
    public void completePhone(String keyName, final String phone) {
        Map<String, Object> dataMap = ApiConstant.getCommonParam();
        dataMap.put("keyName", keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // Dialing waits for the server to accept the completion request. The number comes
                // from the caller, not from the reply.
                getView().callPhone(phone);
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onNetError(Exception e) {
            }
        }, ApiConstant.APP_MEDICAL_PHONE_TRANSCOMPLATEPHONE, dataMap, getView(), true, true);
    }


}

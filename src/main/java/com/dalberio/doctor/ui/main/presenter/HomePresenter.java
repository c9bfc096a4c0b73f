/*
 * Loads video consultation records and creates or joins video rooms through the server for the
 * home screen. The room calls parse the reply into VideoCallInfo and take the member whose type is
 * "0" as the current role. They start the call only if both the room id and that role are present,
 * passing "manager" when creating and "doctor" when joining. Server errors go to the view's
 * onError.
 */
package com.dalberio.doctor.ui.main.presenter;

import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.VideoCallInfo;
import com.dalberio.doctor.model.bean.VideoConsultationBean;
import com.dalberio.doctor.model.bean.VideoUserInfo;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.HomeFrg;

import java.util.Map;

public class HomePresenter extends BasePresenter<HomeFrg> {
    private static final String TAG = "HomePresenter";

    /**
     * The record page is requested with only the common parameters.
     */
    public void loadVideoRecords() {
        Map<String, Object> paramMap = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // The whole reply is parsed into one VideoConsultationBean and passed on.
                getView().onVideoConsultationLoaded(AppController.getGson().fromJson(result, VideoConsultationBean.class));
            }

            @Override
            public void onError(String code, String msg) {
                getView().onError(msg);
            }

            @Override
            public void onNetError(Exception exception) {
            }
        }, ApiConstant.APP_MEDICAL_VIDEO_RECORD_PAGE, paramMap, getView(), true, true);
    }

    public void createVideoRoom() {
        Map<String, Object> paramMap = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                VideoCallInfo videoCallInfo = AppController.getGson().fromJson(result, VideoCallInfo.class);
                // Every member is checked and each match overwrites the previous one, so the last
                // type "0" member wins. For example, members (type "1", uid "u7") and (type "0",
                // uid "u9") give a current role of "u9".
                for (VideoUserInfo userInfo : videoCallInfo.getMemberList()) {
                    if ("0".equals(userInfo.getType())) {
                        videoCallInfo.setCurrentRoles(userInfo.getUid());
                    }
                }
                // A reply with no room id, or with no type "0" member, ends here without calling
                // the view and without reporting an error.
                if (TextUtils.isEmpty(videoCallInfo.getVideoRoomId()) || TextUtils.isEmpty(videoCallInfo.getCurrentRoles())) {
                    return;
                }
                getView().startVideoCall(videoCallInfo, "manager");
            }

            @Override
            public void onError(String code, String msg) {
                getView().onError(msg);
            }

            @Override
            public void onNetError(Exception exception) {
            }
        }, ApiConstant.APP_MEDICAL_VIDEO_CREATE_ROOM, paramMap, getView(), true, true);
    }

    public void joinVideoRoom(String callId) {
        Map<String, Object> paramMap = ApiConstant.getCommonParam();
        // The call id is sent to the server under the key roomId.
        paramMap.put("roomId", callId);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                VideoCallInfo videoCallInfo = AppController.getGson().fromJson(result, VideoCallInfo.class);
                // The same parse-and-check steps as in createVideoRoom; only the role string
                // passed to the view differs.
                for (VideoUserInfo userInfo : videoCallInfo.getMemberList()) {
                    if ("0".equals(userInfo.getType())) {
                        videoCallInfo.setCurrentRoles(userInfo.getUid());
                    }
                }
                if (TextUtils.isEmpty(videoCallInfo.getVideoRoomId()) || TextUtils.isEmpty(videoCallInfo.getCurrentRoles())) {
                    return;
                }
                // Joining passes "doctor" where createVideoRoom passes "manager".
                getView().startVideoCall(videoCallInfo, "doctor");
            }

            @Override
            public void onError(String code, String msg) {
                getView().onError(msg);
            }

            @Override
            public void onNetError(Exception exception) {
            }
        }, ApiConstant.APP_MEDICAL_VIDEO_JOIN_VIDEO_BY_ROOMID, paramMap, getView(), true, true);
    }
}

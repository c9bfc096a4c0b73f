/*
 * Loads the member list of a room from the server and hands either the parsed list or the server's
 * error text to the member list screen.
 */
package com.dalberio.doctor.ui.chat.presenter;

import android.text.TextUtils;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.ChatMemberBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.chat.view.ChatMemberListAct;

import java.util.List;
import java.util.Map;

public class ChatMemberPresenter extends BasePresenter<ChatMemberListAct> {
    private static final String TAG = "ChatMemberPresenter";

    public void loadChatMembers(String roomId) {
        Map<String, Object> commonParam = ApiConstant.getCommonParam();
        // The common request parameters are extended with the room id before the request is
        // started.
        commonParam.put("roomId",roomId);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // An empty response body is ignored, so the view gets neither a list nor an error.
                if(!TextUtils.isEmpty(result)){
                    // A TypeToken is needed because the element type of List is erased at runtime;
                    // without it Gson would not build ChatMemberBean objects.
                    List<ChatMemberBean > memberList= AppController.getGson().fromJson(result,new com.google.gson.reflect.TypeToken<List<ChatMemberBean>>(){}.getType());
                    getView().showMembers(memberList);
                }
            }

            @Override
            public void onError(String code, String desc) {
                getView().showError(desc);
            }

            @Override
            public void onNetError(Exception e) {

            }
        },ApiConstant.APP_MEDICAL_VIDEO_MEMBER_LIST_INFO,commonParam,getView(),true,true);
    }
}

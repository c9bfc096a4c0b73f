/*
 * Sends chat messages in a consultation and loads its message pages from the server. sendMessage
 * posts the text, the type, the consultation id and the name kept in shared preferences. On
 * success it asks the screen to load more rather than adding the message itself. loadMessages
 * requests a page by message id and page number and returns the parsed list with the activeType it
 * was called with.
 */
package com.dalberio.doctor.ui.main.presenter;

import com.google.gson.reflect.TypeToken;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.DoctorConsultationMsg;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.DoctorConsultationAct;
import com.dalberio.doctor.utils.SharePreUtils;

import java.util.List;
import java.util.Map;

public class DoctorConsultationPresenter extends BasePresenter<DoctorConsultationAct> {

    public void sendMessage(String msg, final String msgType, String consultationId) {
        Map<String, Object> paramMap = ApiConstant.getCommonParam();
        paramMap.put("msgContent", msg);
        paramMap.put("msgType", msgType);
        paramMap.put("consultationId", consultationId);
        // The sender's name is read from shared preferences through the attached view, so a view
        // must be attached when sending.
        paramMap.put("realName", SharePreUtils.getRealName(getView()));
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // As in loadMessages, a response that arrives after the view is detached is dropped.
                if (getView() != null)
                    getView().loadMore();
            }

            @Override
            public void onError(String code, String msg) {
                if (getView() != null)
                    getView().onLoadFailed(msg);
            }

            @Override
            public void onNetError(Exception exception) {
                if (getView() != null)
                    getView().onLoadFailed(exception.getMessage());
            }
        }, ApiConstant.APP_CONSULTDOCTOR_ADD_CONSULTATION_MESSAGE, paramMap, getView(), true, false);
    }

    public void loadMessages(String consultationId, final String activeType, String msgId, String pageNum) {
        Map<String, Object> paramMap = ApiConstant.getCommonParam();
        paramMap.put("msgId", msgId);
        paramMap.put("id", consultationId);
        paramMap.put("pageNum", pageNum);
        // activeType is sent to the server and also captured for the callback, so showMessages
        // receives the same value the request was made with.
        paramMap.put("activeType", activeType);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                if (getView() == null) {
                    return;
                }
                // The TypeToken keeps the element type so Gson builds DoctorConsultationMsg
                // objects.
                List<DoctorConsultationMsg> messages = AppController.getGson().fromJson(result, new TypeToken<List<DoctorConsultationMsg>>() {
                }.getType());
                getView().showMessages(messages, activeType);
            }

            @Override
            public void onError(String code, String msg) {
                if (getView() == null) {
                    return;
                }
                getView().onLoadFailed(msg);
            }

            @Override
            public void onNetError(Exception exception) {

            }
        }, ApiConstant.APP_CONSULTDOCTOR_GET_MSG_LIST_BY_ID, paramMap, getView(), true, false);
    }
}

/*
 * Loads one consultation record and hands it to ConsultationDetailAct. One type code picks both
 * the endpoint and the class the JSON reply is parsed into, so the two always match. Type 1001
 * uses APP_MEDICAL_VIDEO_APPOINTMENT_INFO and parses VideoRecordDetail; any other value uses
 * APP_MEDICAL_PHONE_GET_PHONE_INFO and parses PhoneRecordDetail.
 */
package com.dalberio.doctor.ui.consultation.presenter;

import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.PhoneRecordDetail;
import com.dalberio.doctor.model.bean.VideoRecordDetail;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.consultation.view.ConsultationDetailAct;

import java.util.Map;

public class ConsultationDetailPresenter extends BasePresenter<ConsultationDetailAct> {

    private static final String TAG = "ConsultationDetailPresenter";

    /**
     * @Description: 加载视频或电话咨询详情
     */
    public void loadRecordDetail(String keyName, int type) {
        // The shared common parameters get keyName added and are sent to whichever url is chosen
        // here.
        Map<String, Object> dataMap = ApiConstant.getCommonParam();
        String url;
        if (type == 1001) {
            url = ApiConstant.APP_MEDICAL_VIDEO_APPOINTMENT_INFO;
        } else {
            url = ApiConstant.APP_MEDICAL_PHONE_GET_PHONE_INFO;
        }
        dataMap.put("keyName", keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // This repeats the url test using the captured type. For example, type 2 both
                // calls the phone endpoint and binds a phone detail.
                if (type == 1001) {
                    VideoRecordDetail detail = AppController.getGson().fromJson(result, VideoRecordDetail.class);
                    getView().bindVideoDetail(detail);
                } else {
                    PhoneRecordDetail detail = AppController.getGson().fromJson(result, PhoneRecordDetail.class);
                    getView().bindPhoneDetail(detail);
                }
            }

            @Override
            public void onError(String code, String msg) {
                // Server-reported failures pass only the message to the view, and the code is
                // dropped.
                getView().showError(msg);
            }

            // A network failure reaches the view as the exception message, which may be null.
            @Override
            public void onNetError(Exception e) {
                getView().showError(e.getMessage());
            }
        }, url, dataMap, getView(), true, true);
    }

}

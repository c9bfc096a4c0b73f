/*
 * Fetches one page of the doctor's consultation history from the server and hands the parsed list
 * to the screen. The refresh flag is not sent with the request; it is passed back with the result.
 * Server errors and network failures both end in the view's onError.
 */
package com.dalberio.doctor.ui.main.presenter;

import com.google.gson.reflect.TypeToken;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.DoctorConsultationItem;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.DoctorConsultationHistoryAct;

import java.util.List;
import java.util.Map;

public class DoctorConsultationHistoryPresenter extends BasePresenter<DoctorConsultationHistoryAct> {

    public void loadHistory(String page, String pageSize, boolean refresh) {
        Map<String, Object> paramMap = ApiConstant.getCommonParam();
        // The page number and size are sent as given, as strings, under startPage and pageSize.
        paramMap.put("startPage", page);
        paramMap.put("pageSize", pageSize);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the view is detached; it is then dropped.
                if (getView() == null) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the List element type, which a plain
                // class literal cannot express, so Gson builds DoctorConsultationItem objects.
                List<DoctorConsultationItem> items = AppController.getGson().fromJson(result, new TypeToken<List<DoctorConsultationItem>>() {
                }.getType());
                getView().onDataLoaded(items, refresh);
            }

            @Override
            public void onError(String code, String msg) {
                if (getView() != null)
                    getView().onError(msg);
            }

            @Override
            public void onNetError(Exception exception) {
                // Network failures report the exception message through the same path as server
                // errors.
                if (getView() != null)
                    getView().onError(exception.getMessage());
            }
        }, ApiConstant.APP_CONSULTDOCTOR_GET_CONSULTATION_LIST, paramMap, getView(), true, true);
    }
}

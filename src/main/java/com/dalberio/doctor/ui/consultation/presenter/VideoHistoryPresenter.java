/*
 * Loads pages of video records for VideoHistoryAct from APP_MEDICAL_VIDEO_PAGE. Each parsed page,
 * or the error message, is passed to the view.
 */
package com.dalberio.doctor.ui.consultation.presenter;

import com.google.gson.reflect.TypeToken;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.VideoRecordBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.consultation.view.VideoHistoryAct;

import java.util.List;
import java.util.Map;

public class VideoHistoryPresenter extends BasePresenter<VideoHistoryAct> {

    private static final String TAG = "VideoHistoryPresenter";

    /**
     * @Description: 加载视频历史纪录
     */
    public void loadVideoHistory(final String currentPage, String pageSize,
                                 String state, final boolean clear) {
        Map<String, Object> dataMap = ApiConstant.getCommonParam();
        // Paging uses currentPage, and the filter goes under type. The list request in
        // VideoConsultationPresenter instead sends startPage and keyName to the same url.
        dataMap.put("currentPage", currentPage);
        dataMap.put("pageSize", pageSize);
        dataMap.put("type", state);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                // The TypeToken keeps the element type, so each entry is parsed into a
                // VideoRecordBean.
                List<VideoRecordBean> list = AppController.getGson().fromJson(result,
                        new TypeToken<List<VideoRecordBean>>() {
                        }.getType());
                // The caller's clear flag travels with the list unchanged.
                getView().showRecords(list, clear);
            }

            @Override
            public void onError(String code, String msg) {
                getView().showLoadError(msg);
            }

            @Override
            public void onNetError(Exception e) {
                // A network failure shows the exception's message, which can be null.
                getView().showLoadError(e.getMessage());
            }
        }, ApiConstant.APP_MEDICAL_VIDEO_PAGE, dataMap, getView(), true, true);
    }

}

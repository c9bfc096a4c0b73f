/*
 * Loads one page of message records matching a key and hands the parsed list to the list screen,
 * or shows the server error text there.
 */
package com.dalberio.doctor.ui.main.presenter;

import com.google.gson.reflect.TypeToken;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.MyMsgBean;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.MyMessageListAct;

import java.util.List;
import java.util.Map;

public class MyMessageListPresenter extends BasePresenter<MyMessageListAct> {

    /**
     * 加载消息列表
     */
    public void loadRecords(String startPage, String pageSize, String keyName, final boolean refresh) {
        Map<String, Object> map = ApiConstant.getCommonParam();
        map.put("startPage", startPage);
        map.put("pageSize", pageSize);
        map.put("keyName", keyName);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                List<MyMsgBean> list = AppController.getGson().fromJson(response, new TypeToken<List<MyMsgBean>>() {
                }.getType());
                getView().showMessages(list, refresh);
            }

            @Override
            public void onError(String code, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_MESSAGE_GET_MSG_RECORD_LIST, map, getView(), true, true);
    }
}

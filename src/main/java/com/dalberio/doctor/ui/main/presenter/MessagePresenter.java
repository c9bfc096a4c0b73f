/*
 * Fetches the message category list with the common request parameters and passes the parsed list,
 * or the server error text, to the message fragment. Nothing is requested when no token is stored.
 */
package com.dalberio.doctor.ui.main.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.MyMsgType;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.MessageFrg;
import com.dalberio.doctor.utils.SharePreUtils;

import java.util.List;
import java.util.Map;

public class MessagePresenter extends BasePresenter<MessageFrg> {

    /**
     * 加载消息分类列表
     */
    public void loadMessageCategories() {
        // With no saved token, the method returns without a request, and the view gets neither
        // data nor an error.
        if (TextUtils.isEmpty(SharePreUtils.getToken(null)))
            return;
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                // A TypeToken keeps the generic element type, so Gson builds a List of MyMsgType.
                List<MyMsgType> list = AppController.getGson().fromJson(response, new TypeToken<List<MyMsgType>>() {
                }.getType());
                getView().showMessages(list);
            }

            @Override
            public void onError(String code, String errorMessage) {
                getView().showError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {

            }
        }, ApiConstant.APP_MESSAGE_GET_MSG_CATEGORY_LIST, map, getView(), true, true);
    }

}

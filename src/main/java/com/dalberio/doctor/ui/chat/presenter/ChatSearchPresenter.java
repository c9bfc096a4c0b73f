/*
 * Builds the chat search screen's result list by merging rooms found on the server with messages
 * found in the local database. searchRooms fetches a three-room preview and passes it to
 * buildSearchResults. On an IO thread, that method adds header rows, the rooms, up to three
 * message hits and optional more rows, then delivers the list on the main thread while the
 * screen's lifecycle lasts. searchRoomsByPage serves the paged room list and shows it directly,
 * without the local search.
 */
package com.dalberio.doctor.ui.chat.presenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.model.bean.SearchMsgBean;
import com.dalberio.doctor.model.bean.SearchRoomBean;
import com.dalberio.doctor.model.room.AppDatabase;
import com.dalberio.doctor.model.room.MessageDao;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.chat.view.ChatSearchAct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatSearchPresenter extends BasePresenter<ChatSearchAct> {
    private static final String TAG = "ChatSearchPresenter";
    private MessageDao messageDao;

    public ChatSearchPresenter() {
        messageDao = AppDatabase.getInstance(getView()).MessageDao();
    }

    public void searchRooms(final String keyword) {
        Map<String, Object> commonParam = ApiConstant.getCommonParam();
        commonParam.put("keyName",keyword);
        commonParam.put("currentPage","0");
        // pageSize 3 asks the server for only a short preview of matching rooms.
        commonParam.put("pageSize","3");
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                List<SearchRoomBean> list = AppController.getGson().fromJson(result,new com.google.gson.reflect.TypeToken<List<SearchRoomBean>>(){}.getType());
                buildSearchResults(list,keyword,true);
            }

            @Override
            public void onError(String code, String desc) {
                getView().showError(desc);
                // On an error or a network failure the list is still built with no rooms, so
                // matching local chat history is still shown.
                buildSearchResults(null,keyword,true);
            }

            @Override
            public void onNetError(Exception e) {
                // A network failure is routed through onError with a null code, so it also shows
                // the message and still builds the local results.
                onError(null, e.getMessage());
            }
        },ApiConstant.APP_MEDICAL_ROOM_LIST,commonParam,getView(),true,false);
    }

    public void searchRoomsByPage(final String keyword,final int page, int pageSize) {
        Map<String, Object> commonParam = ApiConstant.getCommonParam();
        commonParam.put("keyName",keyword);
        commonParam.put("currentPage",page);
        commonParam.put("pageSize",pageSize);
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String result) {
                List<SearchRoomBean> list = AppController.getGson().fromJson(result,new com.google.gson.reflect.TypeToken<List<SearchRoomBean>>(){}.getType());
                // The second argument is true for every page after page 1.
                getView().showResults(list,page!=1);
            }

            @Override
            public void onError(String code, String desc) {
                getView().showError(desc);
            }

            @Override
            public void onNetError(Exception e) {
                // Unlike in searchRooms, a failure here only shows the error and builds no list.
                getView().showError(e.getMessage());
            }
        },ApiConstant.APP_MEDICAL_ROOM_LIST,commonParam,getView(),true,false);
    }


    /**
     * Rows are told apart by their type: "title" headers, room rows from the server, "history"
     * rows, and "customer_more" and "chat_more" footers; showMore decides whether the footers are
     * added.
     */
    public void buildSearchResults(final List<SearchRoomBean> results, final String keyword, final boolean showMore) {
        //将数据库查询放子线程查询
        Observable.create(new ObservableOnSubscribe<List<SearchRoomBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchRoomBean>> emitter) throws Exception {
                List<SearchRoomBean> resultList = new ArrayList<>();
                // A null or empty room list adds no contacts section at all, not even its header.
                if (results != null && results.size()>0) {
                    SearchRoomBean roomsTitle = new SearchRoomBean();
                    roomsTitle.setType("title");
                    roomsTitle.setTitle("联系人");
                    resultList.add(roomsTitle);
                    for (SearchRoomBean result : results) {
                        // Each server room gets a description naming the keyword it matched.
                        result.setDes(String.format("包含:%s", keyword));
                        resultList.add(result);
                    }
                    if (showMore) {
                        SearchRoomBean customerMoreBean = new SearchRoomBean();
                        customerMoreBean.setType("customer_more");
                        resultList.add(customerMoreBean);
                    }
                }
                // The keyword is wrapped in % on both sides, and the DAO receives this pattern
                // rather than the raw keyword.
                String pattern = "%" + keyword + "%";
                List<SearchMsgBean> msgList = messageDao.searchMsg(pattern);
                Logger.t(TAG).d("查询到的聊天记录>>"+msgList.size());
                if (msgList.size() > 0) {
                    SearchRoomBean historyTitle = new SearchRoomBean();
                    historyTitle.setTitle("聊天记录");
                    historyTitle.setType("title");
                    resultList.add(historyTitle);

                    // At most three message hits are shown: five hits give three rows and two hits
                    // give two; the rest are not listed here.
                    int checkSize = msgList.size() < 3 ? msgList.size() : 3;

                    for (int i=0;i<checkSize;i++) {
                        SearchMsgBean msg=msgList.get(i);
                        SearchRoomBean room = new SearchRoomBean();
                        room.setRoomIcon(msg.getGroupIcon());
                        room.setRoomName(msg.getGroupName());
                        room.setRoomId(msg.getGroupId());
                        room.setDes(msg.getContent());
                        room.setKey(keyword);
                        try {
                            // A count that is not a number is only logged, and the row is still
                            // added without a chat count.
                            room.setChatNum(Integer.parseInt(msg.getCNT()));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                        }
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                        // Date reads lastMsgTime as epoch milliseconds, and it is shown as a
                        // year/month/day string in the device's default time zone.
                        room.setTime(dateFormat.format(new Date(msg.getLastMsgTime())));
                        room.setType("history");
                        resultList.add(room);
                    }
                    if (showMore) {
                        SearchRoomBean chatMoreBean = new SearchRoomBean();
                        chatMoreBean.setType("chat_more");
                        resultList.add(chatMoreBean);
                    }
                }
                emitter.onNext(resultList);
            }
        }).subscribeOn(Schedulers.io()).compose(getView().<List<SearchRoomBean>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<SearchRoomBean>>() {
            @Override
            public void accept(List<SearchRoomBean> list) throws Exception {
                // false is the same flag searchRoomsByPage passes for page 1.
                getView().showResults(list, false);
            }
        });
    }

}

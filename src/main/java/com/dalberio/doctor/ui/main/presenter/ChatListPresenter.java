/*
 * Feeds the chat list screen from a local database and from group events. init must run first: it
 * registers with the GroupEvent singleton and fetches the two DAOs that every later method uses.
 * loadChatList observes a paged query tied to the screen, and group delete and update
 * notifications arrive through update. Unread counts and refreshed group names or icons are
 * written on new background threads. Group details are fetched one group at a time, and the
 * adapter is notified on the UI thread only when the stored name or icon changed.
 */
package com.dalberio.doctor.ui.main.presenter;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.adapter.ChatListAdapter;
import com.dalberio.doctor.event.GroupEvent;
import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.room.AppDatabase;
import com.dalberio.doctor.model.room.ChatListDao;
import com.dalberio.doctor.model.room.MessageDao;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.ChatListAct;
import com.dalberio.doctor.utils.SharePreUtils;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ChatListPresenter extends BasePresenter<ChatListAct> implements Observer {
    private static final String TAG = "ChatListPresenter";
    private ChatListDao chatListDao;
    private MessageDao messageDao;

    private int pendingCount = 0;


    public void init() {
        // The singleton is initialised before this presenter subscribes to it.
        GroupEvent.getInstance().init();
        GroupEvent.getInstance().addObserver(this);
        // The attached view serves as the context, so a view must be attached when init runs.
        chatListDao = AppDatabase.getInstance(getView()).ChatListDao();
        messageDao = AppDatabase.getInstance(getView()).MessageDao();

    }

    /**
     * The screen's onDestroy detaches the view; the singleton GroupEvent then lets go of this
     * presenter too.
     */
    @Override
    public void detachView() {
        GroupEvent.getInstance().deleteObserver(this);
        super.detachView();
    }

    public void loadChatList(int pageNum, int pageSize) {
        String uId = SharePreUtils.getUId(getView());
        // The query result is observed with the screen as lifecycle owner, so each new result for
        // this page and user reaches mergeRelations while the screen is alive.
        chatListDao.getAll(pageNum, pageSize, uId).observe(getView(), beans -> {
            Logger.t(TAG).d("刷新数据》》》》》" + beans.toString());
            getView().mergeRelations(beans);
        });
    }


    @Override
    public void update(Observable o, Object arg) {
        // Only NotifyCmd objects from GroupEvent are handled. Other argument types, and command
        // types other than DEL and UPDATE, are ignored.
        if (o instanceof GroupEvent && arg instanceof GroupEvent.NotifyCmd) {
            GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case DEL:
                    // DEL carries the group id as a String and UPDATE carries a TIMGroupCacheInfo;
                    // each is skipped when no view is attached.
                    if (getView() != null)
                        getView().deleteGroup((String) cmd.data);
                    break;
                case UPDATE:
                    if (getView() != null)
                        getView().updateGroup((TIMGroupCacheInfo) cmd.data);
                    break;
            }
        }
    }


    public void updateUnReadNum(long num, String msgId) {
        // The DAO write runs on its own new thread, off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String uId = SharePreUtils.getUId(getView());
                chatListDao.updateUnReadNum(num, msgId, uId);
            }
        }).start();

    }

    public void refreshGroupInfo(ChatListBean chatListBean, ChatListAdapter adapter) {
        List<String> groupIds = new ArrayList<>();
        // Exactly one id is requested, so only the first entry of the reply is read.
        groupIds.add(chatListBean.getGroupId());
        TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(Object o) {
                // The callback is untyped, so the result is cast to the list of group details
                // here.
                onGroupDetails((List<TIMGroupDetailInfo>) o);
            }

            public void onGroupDetails(List<TIMGroupDetailInfo> groupDetailInfoList) {
                // The comparison and the database save run on a new worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty reply leaves the stored entry untouched.
                        if (groupDetailInfoList.size() > 0) {
                            String newName = groupDetailInfoList.get(0).getGroupName();
                            String faceUrl = groupDetailInfoList.get(0).getFaceUrl();

                            String name = chatListBean.getGroupName();
                            String icon = chatListBean.getGroupIcon();

                            Logger.t(TAG).d("获取群消息>>>id>" + chatListBean.getGroupId() +
                                    "|faceUrl>>" + faceUrl + "|newName>>" + newName);
                            // A difference in either field triggers a save. For example, a stored
                            // name "Ward 3" against a server name "Ward 3 East" with an equal icon
                            // updates both fields and saves. TextUtils.equals treats two nulls as
                            // equal, so a null on both sides is not a change.
                            if (!TextUtils.equals(newName, name) || !TextUtils.equals(faceUrl, icon)) {
                                //有新的头像就更新数据库
                                Logger.t(TAG).d("更新头像>>>id>" + chatListBean.getGroupId() + "|name>>" + newName);
                                chatListBean.setGroupIcon(faceUrl);
                                chatListBean.setGroupName(newName);
                                chatListDao.saveChatList(chatListBean);
                                // The adapter must be notified on the main thread. The save above
                                // stays on this worker thread. A screen closed meanwhile is not
                                // notified.
                                ChatListAct view = getView();
                                if (view != null)
                                    view.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                            }
                        }
                    }
                }).start();

            }
        });
    }
}

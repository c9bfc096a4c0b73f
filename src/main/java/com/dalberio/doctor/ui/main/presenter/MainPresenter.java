/*
 * Handles incoming group chat messages for the main screen and also runs the upgrade check for it.
 * update receives each message that MessageEvent broadcasts and builds a short preview text for
 * it. It shows a notification while the app is in the background. Then, on an IO-scheduler task,
 * it stores text messages and inserts or updates the current user's chat-list row. init must run
 * first, because it registers this observer and sets the two DAO fields that the background task
 * reads.
 */
package com.dalberio.doctor.ui.main.presenter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.AppController;
import com.dalberio.doctor.api.HttpMethods;
import com.dalberio.doctor.api.NetCallBack;
import com.dalberio.doctor.constant.ApiConstant;
import com.dalberio.doctor.event.MessageEvent;
import com.dalberio.doctor.model.bean.ChatListBean;
import com.dalberio.doctor.model.bean.CheckUpdateBean;
import com.dalberio.doctor.model.bean.MessageBean;
import com.dalberio.doctor.model.chat.ImageMessage;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.model.chat.MessageFactory;
import com.dalberio.doctor.model.chat.TextMessage;
import com.dalberio.doctor.model.chat.VoiceMessage;
import com.dalberio.doctor.model.room.AppDatabase;
import com.dalberio.doctor.model.room.ChatListDao;
import com.dalberio.doctor.model.room.MessageDao;
import com.dalberio.doctor.notify.NotifyHelper;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.main.view.MainActivity;
import com.dalberio.doctor.utils.CommonUtils;
import com.dalberio.doctor.utils.SharePreUtils;
import com.dalberio.doctor.videocall.view.VideoCallAct;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class MainPresenter extends BasePresenter<MainActivity> implements Observer {
    private static final String TAG = "MainPresenter";

    /**
     * Both DAOs are set only in init and stay null until then; the background task in update uses
     * both.
     */
    private ChatListDao chatListDao;
    private MessageDao messageDao;

    /**
     * Registration goes through java.util.Observable, which ignores an observer that is already
     * registered, so a repeated init does not cause double delivery.
     */
    public void init() {
        MessageEvent.getInstance().addObserver(this);
        chatListDao = AppDatabase.getInstance(getView()).ChatListDao();
        messageDao = AppDatabase.getInstance(getView()).MessageDao();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageEvent) {
            final TIMMessage timMessage = (TIMMessage) arg;
            if (timMessage == null) return;
            if (timMessage.getConversation().getType() != TIMConversationType.Group) return;


            final Message message = MessageFactory.getMessage(timMessage);
            if (message == null) return;
            final String groupId = message.getMessage().getConversation().getPeer();
            // Messages for the room of the running video call get no notification and no database
            // write.
            if (TextUtils.equals(groupId, VideoCallAct.roomId)) {
                return;
            }
            // This stays empty for any message that is not voice, image or text. A notification is
            // still shown, but the chat-list step below is skipped.
            String tempContent = "";

            if (message instanceof VoiceMessage) {//判断消息是否为vioce消息
                tempContent = "[语音]";
            } else if (message instanceof ImageMessage) {//判断消息是否为image消息
                tempContent = "[图片]";

            } else if (message instanceof TextMessage) {//判断消息是否为text消息
                List<TIMElem> timElems = new ArrayList<>();
                boolean isEmpty = true;
                // Copies every element and records whether at least one is a Text element.
                for (int i = 0; i < timMessage.getElementCount(); i++) {
                    timElems.add(timMessage.getElement(i));
                    if (timMessage.getElement(i).getType() == TIMElemType.Text) {
                        isEmpty = false;
                    }

                }
                SpannableStringBuilder spannableString = TextMessage.getString(timElems, AppController.getInstance());

                if (isEmpty) {
                    spannableString.insert(0, " ");//没有文本元素时补一个空格
                }

                // For text messages, the preview is the message summary.
                tempContent = message.getSummary();
            }
            final String content = tempContent;
            //弹出通知
            if (!CommonUtils.isAppOnForeground(AppController.getInstance())) {
                NotifyHelper.showChatNotify(AppController.getInstance(),
                        timMessage.getMsgId(),
                        groupId,
                        "消息",
                        content);
            }
            final String sender = message.getSender();
            // The database work runs on Schedulers.io() through a bare subscribe(), so it stays
            // off the calling thread. The emitter never emits a value.
            io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Decodes the group name bytes with the platform default charset.
                    String groupName = new String(message.getMessage().msg.getGroupName());
                    // Only text messages are written to the message table; voice and image
                    // messages update just the chat list.
                    if (message instanceof TextMessage) {
                        Logger.t(TAG).d("gId>>" + groupId + "|gName>>" + groupName);
                        MessageBean messageBean = new MessageBean();
                        messageBean.setMsgId(message.getMessage().getMsgId());
                        messageBean.setContent(content);
                        messageBean.setSender(message.getSender());
                        messageBean.setGroupId(groupId);
                        messageBean.setGroupName(groupName);
                        messageDao.saveMsg(messageBean);
                    }

                    // No chat-list change is made when the preview is empty.
                    if (!TextUtils.isEmpty(content)) {
                        String curUid = SharePreUtils.getUId(getView());
                        List<ChatListBean> chatListBeen = chatListDao.getChatList(groupId, curUid);
                        // The SDK timestamp is in seconds and the chat list stores milliseconds,
                        // so 5 becomes 5000.
                        final long msgTime = timMessage.timestamp() * 1000;
                        final ChatListBean bean = new ChatListBean();
                        bean.setLastMsg(content);
                        bean.setGroupId(groupId);
                        bean.setLastMsgTime(msgTime);
                        bean.setGroupName(groupName);
                        bean.setUserId(curUid);
                        // If a row already exists for this group and user and its stored message
                        // id equals the current one, the message was already counted and nothing
                        // happens. Otherwise the row is updated; the unread count changes only
                        // when someone else sent the message.
                        if (chatListBeen.size() > 0) {
                            String lastMsgId = chatListBeen.get(0).getMsgId();
                            String curMsgId = message.getMessage().getMsgId();
                            if (!TextUtils.equals(lastMsgId, curMsgId)) {
                                if (TextUtils.equals(sender, curUid)) {
                                    // Own message: only time and text change, and the unread count
                                    // is left as it is.
                                    chatListDao.updateLastMsg(msgTime,
                                            content,
                                            groupId,
                                            curUid);
                                } else {
                                    //非自己的 未读消息数新增1
                                    long newCount = chatListBeen.get(0).getUnReadNum() + 1L;
                                    Logger.t(TAG).d("聊天列表>> 未读" + newCount);
                                    chatListDao.update(content,
                                            msgTime,
                                            groupName,
                                            newCount,
                                            curMsgId,
                                            groupId,
                                            curUid);
                                }
                            }
                        } else {
                            // New row: the unread count starts at 0 for the user's own message and
                            // at 1 for anyone else's.
                            bean.setMsgId(message.getMessage().getMsgId());
                            bean.setUnReadNum(TextUtils.equals(sender, curUid) ? 0 : 1);
                            List<String> groupIds = new ArrayList<>();
                            groupIds.add(groupId);
                            // The group icon is fetched before the first save. The row is written
                            // only if this call succeeds with at least one detail entry, so an
                            // error here leaves the group without a chat-list row.
                            TIMGroupManager.getInstance().getGroupDetailInfo(groupIds, new TIMValueCallBack() {
                                @Override
                                public void onError(int i, String s) {

                                }

                                @Override
                                public void onSuccess(Object o) {
                                    List<TIMGroupDetailInfo> groupDetailInfos = (List<TIMGroupDetailInfo>) o;
                                    handleGroupDetails(groupDetailInfos);
                                }

                                public void handleGroupDetails(final List<TIMGroupDetailInfo> groupDetailInfos) {
                                    // The save runs on a new thread rather than inside the SDK
                                    // callback.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (groupDetailInfos.size() > 0) {
                                                bean.setGroupIcon(groupDetailInfos.get(0).getFaceUrl());
                                                chatListDao.saveChatList(bean);
                                            }
                                        }
                                    }).start();
                                }
                            });
                        }
                        Logger.t(TAG).d("sender>>>" + sender + "|msg>>" + content + "|time>>" + msgTime);
                    }

                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }


    /**
     * 获取最新版本信息
     */
    public void checkUpgrade() {
        // Parses the response into CheckUpdateBean for onUpdateChecked. Server errors go to the
        // view's onError, and network errors are ignored.
        Map<String, Object> map = ApiConstant.getCommonParam();
        HttpMethods.getInstance().startHttpsRequest(new NetCallBack() {
            @Override
            public void onSuccess(String response) {
                getView().onUpdateChecked(AppController.getGson().fromJson(response, CheckUpdateBean.class));
            }

            @Override
            public void onError(String code, String errorMessage) {
                getView().onError(errorMessage);
            }

            @Override
            public void onNetError(Exception e) {
            }
        }, ApiConstant.APP_MEDICAL_SYS_GET_UPGRADE_STATUS, map, getView(), true, false);
    }
}

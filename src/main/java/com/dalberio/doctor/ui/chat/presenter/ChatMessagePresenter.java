/*
 * Drives one instant-messaging conversation for a chat screen, and the calls must come in order.
 * attachView comes first, then setConversation, which picks the conversation and caches the view.
 * registerObservers follows, subscribing to new-message and refresh events, loading the first page
 * and showing any draft; unregisterObservers stops the events. sendMessage posts the outgoing
 * message to MessageEvent at once, and update filters those events down to this conversation
 * before showing them and reporting them read.
 */
package com.dalberio.doctor.ui.chat.presenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.dalberio.doctor.event.MessageEvent;
import com.dalberio.doctor.event.RefreshEvent;
import com.dalberio.doctor.model.chat.Message;
import com.dalberio.doctor.ui.base.BasePresenter;
import com.dalberio.doctor.ui.chat.contract.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageOfflinePushSettings;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class ChatMessagePresenter extends BasePresenter<ChatView> implements Observer {
    /**
     * Cached once by setConversation; every callback in this class uses this field rather than
     * getView().
     */
    private ChatView view;

    private TIMConversation conversation;

    /**
     * Set while a page request is in flight; loadMessages drops any call made in the meantime
     * instead of queueing it, and both result callbacks clear the flag.
     */
    private boolean loading = false;
    private final int pageSize = 20;

    public void setConversation(String peerId, TIMConversationType type) {
        view = getView();
        conversation = TIMManager.getInstance().getConversation(type, peerId);
    }

    public void registerObservers() {
        // register observers
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
        // load last pageSize messages
        loadMessages(null);
        // show draft if exist
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    public void unregisterObservers() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    public void sendMessage(final Message message) {
        //构造自定义推送
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        // The push notification text is the message summary, and the extra payload is a JSON
        // object holding the peer id and the conversation type, encoded as UTF-8 bytes.
        settings.setDescr(message.getSummary());
        try {
            JSONObject extObj = new JSONObject();
            extObj.put("receiverID", conversation.getPeer());
            extObj.put("type", conversation.getType());
            Logger.t("ChatListPresenter").d(">>>>"+extObj.toString());
            settings.setExt(extObj.toString().getBytes("utf-8"));
        }catch (Exception e){
            e.printStackTrace();
        }

        TIMMessageOfflinePushSettings.AndroidSettings androidSettings = new TIMMessageOfflinePushSettings.AndroidSettings();
        androidSettings.setTitle("消息");
        androidSettings.setNotifyMode(TIMMessageOfflinePushSettings.NotifyMode.Normal);
        settings.setAndroidSettings(androidSettings);
        message.getMessage().setOfflinePushSettings(settings);
        conversation.sendMessage(message.getMessage(), new TIMValueCallBack() {
            @Override
            public void onSuccess(Object data) {
                onSentSuccess((TIMMessage) data);
            }

            @Override
            public void onError(int code, String desc) {
                Logger.t("ChatListPresenter").d("发送消息失败 "+" | code = " + code + " | desc = " + desc);
                view.onSendMessageFail(code, desc, message.getMessage());
            }

            public void onSentSuccess(TIMMessage data) {
                Logger.t("ChatListPresenter").d("发送消息成功 "+" | msg = "+data);
                // Posting null after a successful send passes the filter in update, so the view's
                // showMessage is called with null and the conversation is marked read.
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        // The outgoing message is posted right away, before the server answers, so it goes through
        // update and reaches the view while the send is still pending.
        MessageEvent.getInstance().onNewMessage(message.getMessage());
    }

    /**
     * Unlike sendMessage, this sets no offline push settings and posts nothing to MessageEvent; a
     * successful send is only logged.
     */
    public void sendOnlineMessage(final TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object data) {
                onSentSuccess((TIMMessage) data);
            }

            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
                Logger.t("ChatListPresenter").d("发送消息失败 code>>" + code+"| s>>"+desc);
            }

            public void onSentSuccess(TIMMessage data) {
                Logger.t("ChatListPresenter").d("发送消息成功");
            }
        });
    }

    @Override
    public void update(Observable o, Object data) {
        if (o instanceof MessageEvent) {
            TIMMessage message = (TIMMessage) data;
            // A message belongs here only if both the peer id and the conversation type match, so
            // an id shared by two conversation types is kept apart; null is let through.
            if (message == null|| (message.getConversation().getPeer().equals(conversation.getPeer()) && message.getConversation().getType() == conversation.getType())) {
                view.showMessage(message);
                // 已读上报，并将当前会话的消息设为已读
                setMessagesRead();
            }
        } else if (o instanceof RefreshEvent) {
            // A refresh empties the view and reloads the first page; if a page load is still
            // running, loadMessages drops this reload.
            view.clearAllMessage();
            loadMessages(null);

        }
    }

    /**
     * lastMessage is handed to getMessage as the paging anchor; registerObservers and the refresh
     * path pass null for the first page.
     */
    public void loadMessages(@Nullable TIMMessage lastMessage) {
        if (!loading) {
            loading = true;
            conversation.getMessage(pageSize, lastMessage, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object data) {
                    onMessagesLoaded((List<TIMMessage>) data);

                }

                @Override
                public void onError(int code, String desc) {
                    loading = false;
                    Log.e("ChatListPresenter", "get message error" + desc);

                }

                public void onMessagesLoaded(List<TIMMessage> data) {
                    loading = false;
                    view.showMessage(data);
                }
            });
        }
    }

    public void setMessagesRead() {
        conversation.setReadMessage();
    }

    public void saveDraft(TIMMessage message) {
        // The old draft is cleared first, so a null or empty message leaves the conversation with
        // no draft; otherwise every element is copied into a new draft.
        conversation.setDraft(null);
        if (message != null && message.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < message.getElementCount(); ++i) {
                draft.addElem(message.getElement(i));
            }
            conversation.setDraft(draft);
        }
    }

}

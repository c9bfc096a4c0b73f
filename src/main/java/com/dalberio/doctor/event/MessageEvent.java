/*
 * Singleton Observable that passes IM messages to its observers one at a time. The private
 * constructor registers the instance as a TIMManager message listener, so listening starts with
 * the first getInstance call. onNewMessage can also be called directly to announce a locally sent
 * message, or with null to ask observers only to refresh.
 */
package com.dalberio.doctor.event;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * 消息通知事件：IM 收到的新消息和本地发出的消息都经这里通知观察者，参数为 TIMMessage（null 表示只刷新）。
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static volatile MessageEvent instance;

    private MessageEvent() {
        //注册消息监听器
        TIMManager.getInstance().addMessageListener(this);
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Each message in a batch gets its own notification, in list order.
        for (TIMMessage item : list) {
            onNewMessage(item);
        }
        return false;
    }

    /**
     * 主动通知新消息
     */
    public void onNewMessage(TIMMessage message) {
        // Without setChanged, java.util.Observable would skip the notification.
        setChanged();
        notifyObservers(message);
    }
}

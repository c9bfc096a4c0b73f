/*
 * Singleton Observable with no payload: onRefresh marks it changed and notifies every observer
 * with a null argument, synchronously on the caller's thread.
 */
package com.dalberio.doctor.event;

import java.util.Observable;

/**
 * 刷新事件：通知聊天界面清空并重新拉取消息。
 */
public class RefreshEvent extends Observable {

    /**
     * volatile for the double-checked locking in getInstance.
     */
    private static volatile RefreshEvent instance;

    public static RefreshEvent getInstance() {
        if (instance == null) {
            synchronized (RefreshEvent.class) {
                if (instance == null) {
                    instance = new RefreshEvent();
                }
            }
        }
        return instance;
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}

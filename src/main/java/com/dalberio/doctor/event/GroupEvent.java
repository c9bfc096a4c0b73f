/*
 * Process-wide java.util.Observable that relays the IM SDK's group-assistant callbacks to
 * observers. Once init registers the single instance with TIMManager, each add, delete or update
 * callback is wrapped in a NotifyCmd. For ADD and UPDATE the command holds a TIMGroupCacheInfo;
 * for DEL it holds the group id String. notifyObservers delivers the command synchronously on the
 * thread that made the callback.
 */
package com.dalberio.doctor.event;

import com.tencent.TIMGroupAssistantListener;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMManager;

import java.util.Observable;

/**
 * 群变化事件：IM 的群助手回调（新增、删除、资料更新）转给观察者，参数为 NotifyCmd。
 */
public class GroupEvent extends Observable implements TIMGroupAssistantListener {

    /**
     * volatile, so the double-checked locking in getInstance never publishes a half-built object.
     */
    private static volatile GroupEvent instance;

    public enum NotifyType {
        ADD,
        DEL,
        UPDATE
    }

    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        /**
         * Package-private, so only code in this package creates commands.
         */
        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    /**
     * 注册群助手监听
     */
    public void init() {
        // Until this runs, no SDK callback reaches this object and observers receive nothing.
        TIMManager.getInstance().setGroupAssistantListener(this);
    }

    @Override
    public void onGroupAdd(TIMGroupCacheInfo groupCacheInfo) {
        notify(NotifyType.ADD, groupCacheInfo);
    }

    @Override
    public void onGroupDelete(String groupId) {
        notify(NotifyType.DEL, groupId);
    }

    @Override
    public void onGroupUpdate(TIMGroupCacheInfo groupCacheInfo) {
        notify(NotifyType.UPDATE, groupCacheInfo);
    }

    private void notify(NotifyType type, Object data) {
        // Required first: java.util.Observable.notifyObservers does nothing unless the changed
        // flag is set, and it clears the flag again after notifying.
        setChanged();
        notifyObservers(new NotifyCmd(type, data));
    }
}

/*
 * Keeps an in-memory list of TIMGroupDetailInfo fed only by GroupEvent. The private constructor
 * subscribes to the GroupEvent singleton. update then removes, or replaces, the entry for the
 * group id in each NotifyCmd. getGroupListByType filters the list by group type into
 * ProfileSummary views. Both methods are synchronized on the instance, so a read never sees the
 * list mid-update.
 */
package com.dalberio.doctor.model.chat;

import com.dalberio.doctor.event.GroupEvent;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMGroupDetailInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 已加入群的资料缓存（按群类型），由 GroupEvent 的新增、更新、删除维护。
 */
public class GroupInfo implements Observer {

    /**
     * Not volatile; getInstance is synchronized instead.
     */
    private static GroupInfo instance;

    /**
     * Starts empty and changes only through events. A group appears only after an ADD or UPDATE
     * for it arrives after construction, and only if GroupEvent.init has run.
     */
    private final List<TIMGroupDetailInfo> groups = new ArrayList<>();

    private GroupInfo() {
        GroupEvent.getInstance().addObserver(this);
    }

    public static synchronized GroupInfo getInstance() {
        if (instance == null) {
            instance = new GroupInfo();
        }
        return instance;
    }

    public synchronized List<ProfileSummary> getGroupListByType(String type) {
        List<ProfileSummary> list = new ArrayList<>();
        for (final TIMGroupDetailInfo info : groups) {
            // Calling type.equals means a null type throws NullPointerException.
            if (type.equals(info.getGroupType())) {
                // Each summary reads the captured detail object, so it shows that snapshot. A
                // later update replaces the object in the list, not inside this summary.
                list.add(new ProfileSummary() {
                    @Override
                    public String getIdentify() {
                        return info.getGroupId();
                    }

                    @Override
                    public String getName() {
                        return info.getGroupName();
                    }
                });
            }
        }
        return list;
    }

    @Override
    public synchronized void update(Observable o, Object arg) {
        if (!(arg instanceof GroupEvent.NotifyCmd)) {
            return;
        }
        GroupEvent.NotifyCmd cmd = (GroupEvent.NotifyCmd) arg;
        // ADD and UPDATE carry a TIMGroupCacheInfo, and DEL carries the id String. For DEL with id
        // "g1", groupId is "g1" directly.
        String groupId = cmd.data instanceof TIMGroupCacheInfo ? ((TIMGroupCacheInfo) cmd.data).getGroupInfo().getGroupId() : (String) cmd.data;
        // Every entry with the id is removed first, so an update replaces and a repeated ADD still
        // leaves one entry. iterator.remove avoids a ConcurrentModificationException.
        for (Iterator<TIMGroupDetailInfo> it = groups.iterator(); it.hasNext(); ) {
            if (it.next().getGroupId().equals(groupId)) {
                it.remove();
            }
        }
        if (cmd.type != GroupEvent.NotifyType.DEL) {
            // The new info is appended, so an updated group moves to the end of the list.
            groups.add(((TIMGroupCacheInfo) cmd.data).getGroupInfo());
        }
    }
}

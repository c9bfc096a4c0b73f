// Stand-in for Tencent IM SDK (com.tencent) TIMGroupDetailInfo: a snapshot of one group's profile.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupDetailInfo {
    private final String groupId;
    private final String groupName;
    private final String faceUrl;
    private final String groupType;
    private final List<String> members;
    private final TIMMessage lastMsg;

    TIMGroupDetailInfo(String groupId, String groupName, String faceUrl, String groupType, List<String> members, TIMMessage lastMsg) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.faceUrl = faceUrl;
        this.groupType = groupType;
        this.members = new ArrayList<>(members);
        this.lastMsg = lastMsg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public long getMemberNum() {
        return members.size();
    }

    /** The newest message of the group, or null when it has none. */
    public TIMMessage getLastMsg() {
        return lastMsg;
    }

    /** Seconds, like TIMMessage.timestamp(); 0 when the group has no message. */
    public long getLastMsgTime() {
        return lastMsg == null ? 0 : lastMsg.timestamp();
    }
}
